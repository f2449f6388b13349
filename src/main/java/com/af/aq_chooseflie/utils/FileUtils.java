/*
 * Static helpers for the file picker: turning byte counts into readable sizes, matching file names
 * against suffixes, converting between "yyyy-MM-dd HH:mm:ss" text and milliseconds, and picking an
 * icon resource from a file name. getFileTypeImageId builds on checkSuffix. genPath is read from
 * external storage once, when the class loads.
 */
package com.af.aq_chooseflie.utils;

import android.content.Context;
import android.os.Environment;

import com.af.aq_chooseflie.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileUtils {
    public static String genPath = Environment.getExternalStorageDirectory().toString();

    /**
     * Steps up by powers of 1024 with two decimals; e.g. 1536 becomes "1.50KB" and 512 becomes
     * "512.00B", while 0 returns "0B" early.
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((fileS / 1024d)) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((fileS / 1048576d)) + "MB";
        } else {
            fileSizeString = df.format((fileS / 1073741824d)) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Only the name is lowercased, so suffixes must be given in lower case. A null name or an
     * empty array gives false, and there is no dot check, so "xdoc" matches "doc".
     */
    public static boolean checkSuffix(String fileName, String[] fileTypes) {
        for (String type : fileTypes) {

            if (fileName != null) {
                if (fileName.toLowerCase().endsWith(type)) {
                    return true;

                }
            }

        }
        return false;
    }

    /**
     * 将字符串转为时间戳
     */
    public static long dateToStamp(String user_time) {
        // 设置目标格式
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d;
        try {
            d = sdf.parse(user_time);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        // Unparseable text prints its stack trace and yields 0; parsing uses the default time
        // zone.
        return d == null ? 0 : d.getTime();
    }

    //获取文件最后修改时间
    public static String getFileLastModifiedTime(File f) {
        // File.lastModified returns 0 for a missing file, in which case this formats the epoch in
        // the default time zone.
        Calendar cal = Calendar.getInstance();
        //获取文件最后修改时间
        long time = f.lastModified();
        //设置时间格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //格式化最后修改时间
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * The first matching group wins, and a null or unmatched name falls back to the unknown icon;
     * e.g. "Report.PDF" lowercases to match "pdf".
     */
    public static int getFileTypeImageId(Context context, String fileName) {
        if (checkSuffix(fileName, new String[]{"doc", "docx", "word"})) {
            return R.mipmap.word;
        } else if (checkSuffix(fileName, new String[]{"ppt", "pptx"})) {
            return R.mipmap.ppt;
        } else if (checkSuffix(fileName, new String[]{"xls", "xlsx"})) {
            return R.mipmap.xls;
        } else if (checkSuffix(fileName, new String[]{"pdf"})) {
            return R.mipmap.pdf;
        } else if (checkSuffix(fileName, new String[]{"mp3"})) {
            return R.mipmap.audio;
        } else if (checkSuffix(fileName, new String[]{"mp4"})) {
            return R.mipmap.video;
        } else if (checkSuffix(fileName, new String[]{"rar", "zip"})) {
            return R.mipmap.compressed;
        } else if (checkSuffix(fileName, new String[]{"txt"})) {
            return R.mipmap.txt;
        } else {
            return R.mipmap.unknown;
        }
    }
}
