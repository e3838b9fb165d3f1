package shell.core.exec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import logging.core.ErrorLogger;

/**
 * Runs a shell command and returns the lines it prints, or null when it cannot be run.
 */
public final class ShellExecutor {

    private ShellExecutor() {
    }

    public static List<String> run(String command) {
        Process process = null;
        try {
            process = new ProcessBuilder("sh", "-c", command)
                    .redirectErrorStream(true)
                    .start();
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            process.waitFor();
            return lines;
        } catch (Exception e) {
            ErrorLogger.error(e, "Could not run: " + command);
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
