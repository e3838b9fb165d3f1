// Stand-in for AboutLibraries (com.mikepenz:aboutlibraries 6.x, not served by the registry): one
// listed library.
package com.mikepenz.aboutlibraries.entity;

/**
 * Holds one library's resource values, fixed at construction and read back only through getters.
 */
public class Library {
    private final String definedName;
    private final boolean internal;
    private final String libraryName;
    private final String author;
    private final String authorWebsite;
    private final String libraryVersion;
    private final String libraryDescription;
    private final String libraryWebsite;
    private final License license;
    private final boolean openSource;
    private final String repositoryLink;
    private final String classPath;

    public Library(String definedName, boolean internal, String libraryName, String author, String authorWebsite,
                   String libraryVersion, String libraryDescription, String libraryWebsite, License license,
                   boolean openSource, String repositoryLink, String classPath) {
        this.definedName = definedName;
        this.internal = internal;
        this.libraryName = libraryName;
        this.author = author;
        this.authorWebsite = authorWebsite;
        this.libraryVersion = libraryVersion;
        this.libraryDescription = libraryDescription;
        this.libraryWebsite = libraryWebsite;
        this.license = license;
        this.openSource = openSource;
        this.repositoryLink = repositoryLink;
        this.classPath = classPath;
    }

    public String getDefinedName() { return definedName; }
    public boolean isInternal() { return internal; }
    public String getLibraryName() { return libraryName; }
    public String getAuthor() { return author; }
    public String getAuthorWebsite() { return authorWebsite; }
    public String getLibraryVersion() { return libraryVersion; }
    public String getLibraryDescription() { return libraryDescription; }
    public String getLibraryWebsite() { return libraryWebsite; }
    public License getLicense() { return license; }
    public boolean isOpenSource() { return openSource; }
    public String getRepositoryLink() { return repositoryLink; }
    public String getClassPath() { return classPath; }
}
