/*
 * Packs the plain files of one directory into a flat zip archive, and unpacks archives into a
 * directory with either the JDK ZipInputStream or the Commons Compress ZipArchiveInputStream. zip
 * picks the files and passes each one to zipFile, which streams it into a single entry. Both
 * unpack paths resolve every entry against the target directory and write it only if isInsideDir
 * accepts the result. They report trouble through their boolean result and carry on past a bad
 * entry, while zip rethrows after closing the archive.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class ZipUtil {
    public static void zip(String srcFile,String dest) throws IOException {
        ZipOutputStream out = null;
        try {
            File outFile = new File(dest);
            /**源文件*/
            File fileOrDirectoryToZip = new File(srcFile);
            out = new ZipOutputStream(new FileOutputStream(outFile));
            // 只压缩目录下的文件，跳过子目录和 .zip 文件
            File[] files = fileOrDirectoryToZip.listFiles();
            // listFiles gives null for a plain file or a missing path. Only the top level is read,
            // so subdirectories and their contents are left out.
            if (files == null) {
                throw new IOException("Not a directory: " + srcFile);
            }
            for (int i = 0; i < files.length; i++) {
                // Skips any file whose full path contains ".zip", including in a parent folder
                // name. This also keeps a *.zip dest placed inside srcFile out of its own archive.
                if (files[i].isFile()&&files[i].getPath().indexOf(".zip")==-1) {
                    zipFile(out, files[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (out != null) {
                try {
                    // Closing writes the zip central directory, so the archive is complete only
                    // after this runs. A failure here is printed, not rethrown.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The entry name is base plus the file name, and zip always passes "", so the archive has no
     * folders. On a read error the entry is left open, and the caller's finally closes the
     * archive.
     */
    private static void zipFile(ZipOutputStream out, File fileToZip,String base) throws IOException {
        FileInputStream in = null;
        try {
            byte[] buffer = new byte[1024*1024];
            in = new FileInputStream(fileToZip);
            out.putNextEntry(new ZipEntry(base + fileToZip.getName()));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer,0,len);
            }
            out.closeEntry();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns true only if at least one file was written and nothing failed. An empty archive, one
     * with only folders, or one whose entries were all skipped gives false. A bad entry marks
     * failure and the loop goes on; an error from opening the file or from getNextEntry ends
     * extraction through the outer catch.
     */
    public  static boolean unZip(String strZipName,String unZipDir){
        boolean unzipped = false;
        boolean failed = false;
        try {
            FileInputStream fInput = new FileInputStream(strZipName);
            ZipInputStream zipInputStream = null;
            // The Charset constructor exists from API 24 (N). There, names without the zip UTF-8
            // flag are decoded as GBK, while older versions decode them as UTF-8.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                zipInputStream=  new ZipInputStream(new BufferedInputStream(fInput), Charset.forName("GBK"));
            }else {
                zipInputStream = new ZipInputStream(new BufferedInputStream(fInput));
            }

            ZipEntry zipEntry;
            String strEntry;
            try {
            while ((zipEntry = zipInputStream.getNextEntry())!=null){
                try {
                    byte buffer[] = new byte[512];
                    strEntry = zipEntry.getName();

                    LogUtil.d("unzip strEntry::"+strEntry);
                    File outFile = new File(unZipDir+File.separator+ strEntry);
                    // With unZipDir /sdcard/out, "a/b.txt" is written to /sdcard/out/a/b.txt.
                    // "../b.txt" resolves to /sdcard/b.txt and is skipped without marking failure.
                    if (!isInsideDir(new File(unZipDir + File.separator), outFile)) {
                        LogUtil.d("unzip skip entry::"+strEntry);
                        continue;
                    }
//                    如果是层级的，就新建目录文件夹
                    if (zipEntry.isDirectory()){
                        outFile.mkdirs();
                        continue;
                    }
                    File outEntryDir = new File(outFile.getParent());
                    if (!outEntryDir.exists()){
                        //父目录不存在，则创建父目录
                        boolean result = outEntryDir.mkdirs();
                        LogUtil.d("mkDir result ::"+result+",entryDir");
                    }
                    FileOutputStream out = new FileOutputStream(outFile);
                    BufferedOutputStream bos = new BufferedOutputStream(out, 512);
                    try {
                        int c;
                        // read returns -1 at the end of the current entry, not the archive, so
                        // this loop copies exactly one entry.
                        while ((c = zipInputStream.read(buffer,0,512))!=-1){
                            bos.write(buffer,0,c);
                        }
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                    unzipped =true;
                }catch (Exception ex){
                    ex.printStackTrace();
                    failed = true;
                }
            }
            } finally {
                zipInputStream.close();
            }

        }catch (Exception e){
            e.printStackTrace();
            failed = true;
        }
        return unzipped && !failed;
    }

    public static boolean doZipDecompress(File zipFile,String destFilePath) throws IOException {
        boolean succseeFlag = true;
        ZipArchiveInputStream zis = null;
        BufferedOutputStream bos = null;
        try {
            zis = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFile), 1024));
            ZipArchiveEntry zipEntry;
            while ((zipEntry = zis.getNextZipEntry()) != null) {
                // A directory entry outside destFilePath is quietly not created. An IOException
                // from this check is outside the inner try, so it ends the whole extraction.
                if (zipEntry.isDirectory()) {
                    File outDir = new File(destFilePath, zipEntry.getName());
                    if (isInsideDir(new File(destFilePath), outDir)) {
                        outDir.mkdirs();
                    }
                } else {
                    try {
                        File outFile=new File(destFilePath,zipEntry.getName());
                        // A file entry outside destFilePath becomes a caught exception: the result
                        // turns false and the next entry is still processed.
                        if (!isInsideDir(new File(destFilePath), outFile)) {
                            throw new IOException("Zip entry outside of target directory: " + zipEntry.getName());
                        }
                        if(!outFile.getParentFile().exists()){
                            outFile.getParentFile().mkdirs();
                        }
                        bos = new BufferedOutputStream(new FileOutputStream(outFile), 1024);
                        IOUtils.copy(zis, bos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        succseeFlag = false;
                    } finally {
                        IOUtils.closeQuietly(bos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            succseeFlag = false;
        } finally {
            IOUtils.closeQuietly(zis);
        }
        return succseeFlag;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The added separator
     * stops /data/out2 from passing for base /data/out. A target equal to base is accepted.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
