// Stand-in for AboutLibraries (com.mikepenz:aboutlibraries 6.x, not served by the registry): reads the
// libraries that the app's string resources define ("define_<id>", "library_<id>_<field>",
// "license_<licenseId>_<field>") and lists those whose class is on the class path.
package com.mikepenz.aboutlibraries;

import android.content.Context;

import com.mikepenz.aboutlibraries.entity.Library;
import com.mikepenz.aboutlibraries.entity.License;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds every library entry once, in the constructor, from the resource field names it is given.
 * prepareLibraries filters those entries into one shared list, which getLibraries returns until
 * the next call. Each call clears and refills the same list object, so any list a caller still
 * holds changes too.
 */
public class Libs {
    private final ArrayList<Library> libraries = new ArrayList<>();
    private final List<Library> defined = new ArrayList<>();

    public Libs(Context context, String[] fields) {
        for (String field : fields) {
            if (!field.startsWith("define_")) continue;
            boolean internal = field.startsWith("define_int_");
            String id = field.substring(internal ? "define_int_".length() : "define_".length());
            String licenseId = text(context, "library_" + id + "_licenseId");
            License license = licenseId.isEmpty() ? null : new License(licenseId,
                    text(context, "license_" + licenseId + "_licenseName"),
                    text(context, "license_" + licenseId + "_licenseWebsite"),
                    text(context, "license_" + licenseId + "_licenseShortDescription"),
                    text(context, "license_" + licenseId + "_licenseDescription"));
            // Every library is marked open source here, unlike AboutLibraries, which reads a
            // per-library isOpenSource string resource.
            defined.add(new Library(id, internal,
                    text(context, "library_" + id + "_libraryName"),
                    text(context, "library_" + id + "_author"),
                    text(context, "library_" + id + "_authorWebsite"),
                    text(context, "library_" + id + "_libraryVersion"),
                    text(context, "library_" + id + "_libraryDescription"),
                    text(context, "library_" + id + "_libraryWebsite"),
                    license, true,
                    text(context, "library_" + id + "_repositoryLink"),
                    text(context, "library_" + id + "_classPath")));
        }
    }

    /** Keeps the named internal libraries and, with autoDetect, the external ones found on the class path. */
    public ArrayList<Library> prepareLibraries(Context context, String[] internalLibraries, String[] excludeLibraries,
                                               boolean autoDetect, boolean checkCachedDetection, boolean sort) {
        List<String> intern = Arrays.asList(internalLibraries);
        List<String> exclude = Arrays.asList(excludeLibraries);
        libraries.clear();
        for (Library library : defined) {
            if (exclude.contains(library.getDefinedName())) continue;
            boolean wanted = library.isInternal() ? intern.contains(library.getDefinedName())
                    : !autoDetect || onClassPath(library.getClassPath());
            if (wanted) libraries.add(library);
        }
        if (sort) Collections.sort(libraries, (a, b) -> a.getLibraryName().compareToIgnoreCase(b.getLibraryName()));
        return libraries;
    }

    public ArrayList<Library> getLibraries() {
        return libraries;
    }

    private static boolean onClassPath(String classPath) {
        if (classPath == null || classPath.isEmpty()) return true;
        try {
            Class.forName(classPath, false, Libs.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String text(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
