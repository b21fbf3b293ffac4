/*
 * File helpers for writing strings and streams to files, reading text, generating unused random
 * paths, deleting recursively, renaming and copying. The write methods create missing parent
 * directories and honour an override flag. copyFile goes through writeStreamToFile, and renameFile
 * uses deleteFile to clear an existing target. Streams are closed through CloseableObjectUtils.
 * Errors mostly become a null or false result, but writeStreamToFile rethrows them.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import net.solvalia.eframe.utils.LOG;

public class FileUtils {
    /**
     * Size in bytes of the stream buffers and of each copy chunk.
     */
    private static final int BUFF_SIZE = 4096;

    /**
     * @desc 写入字符串内容到文件中
     */
    public static String writeStringToFile(String contents, String filePath,
                                           boolean override) {
        String result = null;
        // Returns filePath after a write, or when the file exists and override is false, in which
        // case nothing is written. Returns null for null or empty contents or when the write
        // fails.
        if (contents != null && contents.length() != 0) {
            result = filePath;
            File file = new File(filePath);
            if (!file.exists() || override) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                BufferedOutputStream os = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    os = new BufferedOutputStream(new FileOutputStream(file),
                            BUFF_SIZE);
                    // Written as UTF-8. FileOutputStream truncates an existing file first, so no
                    // old bytes remain past the new end.
                    os.write(contents.getBytes("utf-8"));
                    os.flush();
                } catch (Exception e) {
                    result = null;
                } finally {
                    CloseableObjectUtils.close(os);
                }
            }
        }
        return result;
    }

    /**
     * @desc 写入流到文件中
     */
    public static String writeStreamToFile(InputStream is, File file,
                                           boolean override) throws FileNotFoundException, IOException {

        // A missing file is created. An existing file is returned untouched unless override is
        // set, in which case it is truncated and rewritten below.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } else if (!override) {
            // 文件已经存在。
            return file.getPath();
        }

        byte[] buffer = new byte[BUFF_SIZE];
        int len = 0;
        // The input stream is not closed here; the caller owns it, as copyFile shows.
        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file),
                    BUFF_SIZE);
            while ((len = bis.read(buffer, 0, BUFF_SIZE)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            CloseableObjectUtils.close(bos);
        }

        return file.getPath();
    }

    /**
     * @desc 将InputStream以字符串方式输出
     */
    public static String getTextFromStream(InputStream stream) {
        String content = null;
        StringBuilder sb = null;
        if (stream != null) {
            // Decodes with the platform default charset. Every line, including the last, gets
            // "\n", so a text without a trailing newline gains one and "\r\n" endings become "\n".
            // An empty stream or a read error gives null.
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String result = null;
            sb = new StringBuilder();
            try {
                while ((result = br.readLine()) != null) {
                    sb.append(result);
                    sb.append("\n");
                }
            } catch (IOException e) {
                sb = null;
            }
            if (null != sb && sb.length() > 0)
                content = sb.toString();
        }
        return content;
    }

    /**
     * @desc 读取放在raw目录下的文本文件。
     */
    public static String readTextFileInRaw(Context context, int resId) {
        InputStream stream = context.getResources().openRawResource(resId);
        String result = FileUtils.getTextFromStream(stream);
        // The raw resource stream is opened here, so it is closed here after reading.
        CloseableObjectUtils.close(stream);
        return result;
    }

    /**
     * @desc 生成一个随机的目录（文件夹），目标位置可以自己指定。
     */
    public static String generateRandomDirectory(String parentPath) {
        File folder = null;
        // Retries until the UUID name is not on disk. The folder itself is not created.
        do {
            folder = new File(parentPath, UUID.randomUUID().toString());
        } while (folder.exists());
        return folder.getPath();
    }

    /**
     * 随机生成一个文件。
     *
     * @param parentPath 随机文件所在的父目录
     * @param surfix     随机文件的后缀名
     */
    public static String generateRandomFile(String parentPath, String surfix) {
        File file = null;
        do {
            // Unlike generateRandomDirectory, this creates the parent folders, but not the file.
            file = new File(parentPath, UUID.randomUUID().toString() + surfix);
        } while (file.exists());
        FileUtils.createParentDirs(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * @desc 获取文件的名字（包含后缀名）的后缀名（后缀名前面包含“.”）
     */
    public static String getFileSurfix(String fileName) {
        String surfix = null;

        // For example, "a.tar.gz" gives ".gz", while "readme" and "name." give null.
        int pos = fileName.lastIndexOf(".");
        if (pos != -1 && pos != fileName.length() - 1)
            surfix = fileName.substring(pos);

        return surfix;
    }

    /**
     * @desc 递归创建文件所在的目录, 如果目录已经存在，不创建。
     */
    public static void createParentDirs(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 文件是否存在
     */
    public static boolean ExistFile(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 递归删除文件或目录，可能耗时较长
     */
    public static synchronized void deleteFile(File source) {
        if (source.exists()) {
            if (source.isDirectory()) {
                File[] listFiles = source.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File file : listFiles) {
                        deleteFile(file);
                    }
                }
                source.delete();
            } else {
                source.delete();
            }
        }

    }

    /**
     * 重命名文件
     *
     * @param oldName  原文件名
     * @param newName  目标文件名
     * @param override 如果目标文件存在，是否覆盖。
     * @return 操作是否成功。
     */
    public static boolean renameFile(File oldName, File newName,
                                     boolean override) {
        if (!oldName.exists())
            return false;

        if (newName.exists()) {
            // When the target is the same path, or exists and override is false, this returns true
            // and leaves both files as they are.
            if ((newName.equals(oldName)) || (!override))
                return true;
            // An existing target, which may be a whole directory tree, is removed before renameTo.
            deleteFile(newName);
        }

        return oldName.renameTo(newName);
    }

    /**
     * 重命名文件
     *
     * @param oldName  旧文件的完整路径（包括文件名）
     * @param newName  新文件的完整路径（包括文件名）
     * @param override 如果目标文件存在，是否覆盖。
     * @return 操作是否成功。
     */
    public static boolean renameFile(String oldName, String newName,
                                     boolean override) {
        // A null or empty path on either side gives false.
        if (!StringUtils.isNullOrEmpty(oldName)
                && !StringUtils.isNullOrEmpty(newName)) {
            File oldFile = new File(oldName);
            File newFile = new File(newName);
            return renameFile(oldFile, newFile, override);
        }

        return false;

    }

    /**
     * @desc 复制文件到指定路径
     */
    public static String copyFile(String originPath, String targetPath) {
        String newPath = null;
        InputStream inStream = null;
        try {
            File oldfile = new File(originPath);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(originPath); // 读入原文件
                File targetFile = new File(targetPath);
                // With override false, an existing target file is left unchanged and its path is
                // still returned.
                writeStreamToFile(inStream, targetFile, false);
            }
            newPath = targetPath;
        } catch (Exception e) {
            newPath = null;
            LOG.e("FileUtils", e.getMessage() + "");
        } finally {
            CloseableObjectUtils.close(inStream);
        }
        return newPath;
    }
}
