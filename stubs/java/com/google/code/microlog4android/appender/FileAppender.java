// Stand-in for microlog4android's FileAppender (the library is not served): writes each line to
// its file, under the external storage folder when the name is relative to it.
package com.google.code.microlog4android.appender;

import android.os.Environment;

import com.google.code.microlog4android.Level;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileAppender extends Appender {
    private String fileName = "microlog.txt";
    private boolean append;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public File getFile() {
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }

    @Override
    public synchronized void doLog(Level level, String message) {
        File file = getFile();
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(formatter.format(level, message) + "\n");
            append = true;
        } catch (IOException e) {
            // A log line that cannot be written is dropped, as logging must not stop the app.
        }
    }
}
