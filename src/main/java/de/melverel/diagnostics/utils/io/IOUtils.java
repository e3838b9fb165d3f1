/*
 * Static helpers for files and streams: reading text, deleting directory trees, changing
 * permissions by reflection, and keeping a list of Serializable objects in one file on external
 * storage. writeSerializableObjectToFile reads the current list through
 * loadSerializableObjectFromFile, then adds to it or replaces it, then rewrites the whole file.
 */
package de.melverel.diagnostics.utils.io;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IOUtils {


    /**
     * Looks up android.os.FileUtils.setPermissions by reflection and calls it statically. It
     * passes the absolute path, the mode, and -1 for both remaining ints, and returns the int
     * result. Lookup and invocation failures propagate as the declared checked exceptions.
     */
    public static int chmod(File path, int mode) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class fileUtils = Class.forName("android.os.FileUtils");
        Method setPermissions =
                fileUtils.getMethod("setPermissions", String.class, int.class, int.class, int.class);
        int result = (Integer) setPermissions.invoke(null, path.getAbsolutePath(), mode, -1, -1);
        return result;
    }


    /**
     * Joins lines with "\n" but adds none after the last one, so "a\nb\n" becomes "a\nb". readLine
     * also strips "\r". Decoding uses the platform default charset.
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        Boolean firstLine = true;
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. The results of
     * nested deletes are ignored. The return value says only whether the top path itself was
     * removed, and it is false when that path did not exist.
     */
    public static boolean deleteFolderAndContents(String folderName) {
        File dir = new File(folderName);

        if (dir.exists()) {

            File[] files = dir.listFiles();
            // listFiles returns null for a plain file or on an I/O error, so the path is deleted
            // directly.
            if (files == null) {
                return dir.delete();
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolderAndContents(file.getAbsolutePath());
                } else {
                    file.delete();

                }
            }
        }

        return dir.delete();
    }

    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        // The finally block closes the stream even if reading throws. The reader inside also
        // closes it, and a second close is harmless.
        FileInputStream fin = new FileInputStream(fl);
        try {
            return convertStreamToString(fin);
        } finally {
            fin.close();
        }
    }

    /**
     * Returns the stored list, or null on any failure. A missing file is created empty first. An
     * empty file has no stream header, so the ObjectInputStream constructor throws and the result
     * is null.
     */
    public static ArrayList<Serializable> loadSerializableObjectFromFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        ArrayList<Serializable> serializableObject = null;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // The file lies in shared storage, where other apps can write, so only the classes
                // that this app writes are read back: its own, and the java.lang and java.util
                // ones that hold their values.
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Strips leading array markers so that element types are checked too:
                        // "[Ljava.lang.String;" becomes "java.lang.String;". Primitive arrays
                        // reduce to one letter and pass the length test.
                        String name = desc.getName().replaceFirst("^\\[+L?", "");
                        if (name.length() > 1 && !name.startsWith("de.melverel.") && !name.startsWith("java.lang.") && !name.startsWith("java.util.")) {
                            throw new InvalidClassException(desc.getName(), "not read from shared storage");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // A stored object of another type fails the cast with ClassCastException, and the
                // outer catch turns that into a null result.
                serializableObject = (ArrayList<Serializable>) objectInputStream.readObject();
                objectInputStream.close();
            } finally {
                fileInputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return serializableObject;
    }

    public static String readResponseStream(InputStream is) {

        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // Lines are concatenated with no separator, so "a\nb" becomes "ab". An IOException
            // returns null rather than a partial string.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();

    }

    public static void writeSerializableObjectToFile(Serializable serializableObject, String fileName) {

        List<Serializable> serializableList = loadSerializableObjectFromFile(fileName);
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (serializableList == null)
            serializableList = new ArrayList<>();

        // A List argument replaces the stored list entirely, while any other object is appended.
        // With [A, B] stored, writing C gives [A, B, C], but writing [X] gives [X].
        if (serializableObject instanceof List)
            serializableList = (List<Serializable>) serializableObject;
        else
            serializableList.add(serializableObject);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates the file, so the whole list is rewritten on each call.
            // Errors are only printed.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(serializableList);
                objectOutputStream.close();
            } finally {
                fileOutputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
