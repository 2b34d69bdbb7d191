/*
 * Static helpers for screen metrics, input checks, bitmap shaping and time formatting. The display
 * helpers each fill a fresh DisplayMetrics from the default display of the context's window
 * manager. The string checks match whole strings against regular expressions. The bitmap helpers
 * draw a rounded shape first and then composite the source with SRC_IN, so only pixels inside that
 * shape remain. The time helpers parse epoch-millisecond strings or split a second count, and no
 * state is kept between calls.
 */
package com.jalreria.shudong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenUtil {

    /**
     * 像素对象
     */
    public static class Screen {
        public int widthPixels;
        public int heightPixels;

        @Override
        public String toString() {
            return "(" + widthPixels + "," + heightPixels + ")";
        }

        public Screen(int widthPixels, int heightPixels) {
            super();
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
        }

        public Screen() {

        }
    }

    /**
     * 获取像素对象
     *
     * @param context
     * @return
     */

    public static Screen getScreenPix(Context context) {
        // Same lookup as getScreenWidthPix and getScreenHeightPix, but both values come from a
        // single metrics read.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return new Screen(dm.widthPixels,dm.heightPixels);
    }

    /**
     * Returns a uniform random int in [0, num), or 0 when num is zero or negative, since
     * Random.nextInt rejects bounds below 1; e.g. getNum(3) gives 0, 1 or 2.
     */
    public static  int getNum(int num){
        int number = 0;
        if (num > 0) {
            Random rand = new Random();
            number = rand.nextInt(num);
        }
         return number;
    }

    /**
     * 获取屏幕宽度（单位：像素px）
     *
     * @param context
     * @return
     */

    public static int getScreenWidthPix(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度（单位：像素px）
     *
     * @param context
     * @return
     */
    public static int getScreenHeightPix(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }


    /**
     * 获取状态栏高度（单位：像素px），获取不到时返回-1
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which leaves the -1 result.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // Density is the dp-to-px factor, e.g. 2.0 maps 1dp to 2px.
        return dm.density;
    }


    /**
     * 验证手机号有效性
     *
     * @param str 字符串
     * @return 是否为手机号
     */

    public static boolean isMobileNO(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() anchors the whole string, so it accepts exactly 11 digits whose first is 1 and
        // whose second is 3, 5, 7 or 8; a 2 in second place or a twelfth digit fails.
        return str.matches("[1][3578]\\d{9}");
    }

    /**
     * 验证密码有效性
     *
     * @param str 字符串
     * @return 是否为密码
     */

    public static boolean isPassWord(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Length 6 to 20 of any characters except line breaks, rejected when made only of digits,
        // only of ASCII letters, or only of _#@*&; e.g. abc123 passes, while 123456 and abcdef
        // fail.
        return str.matches("(?!^\\d+$)(?!^[a-zA-Z]+$)(?!^[_#@*&]+$).{6,20}");
    }

    /**
     * 是否是中文字符
     *
     * @param str
     * @return 是否是中文字符
     */

    public static boolean isChinese(String str) {
        // The class has no quantifier, so only a one-character string in U+4E00 to U+9FA5 matches;
        // any two-character string returns false.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是数字
     *
     * @param str
     * @return 是否是数字
     */

    public static boolean isNumber(String str) {
        // The * lets the empty string match, so isNumber("") is true; signs and decimal points
        // fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是字母（无论大小写）
     *
     * @param str
     * @return 是否是字母
     */
    public static boolean isText(String str) {
        // Matches a single ASCII letter only; a longer word returns false.
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher isText = pattern.matcher(str);
        if (isText.matches()) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * 转换bitmap成圆角
     *
     * @param bitmap 传入Bitmap对象
     * @return
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap) {

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        int radius;//圆角大小

        float tempWidth,tempHeight;

        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;//原图与目标截取的大小

        // Takes the shorter side as the square's edge and centres the crop along the longer side;
        // e.g. 100x200 gives radius 50 and source rect (0,50,100,150).
        if (width<=height){

            radius = width/2;

            left = 0;

            // Integer division runs before widening to float, so an odd difference drops half a
            // pixel: 100x201 gives top 50.
            top = (height - width)/2;

            right = width;

            bottom = top + width;

            tempWidth = width;

            tempHeight=width;

            dst_left = 0;

            dst_top = 0;

            dst_right = tempWidth;

            dst_bottom = tempHeight;

        }else{

            radius = height/2;

            // E.g. 200x100 gives left 50 and right 150, a centred 100-px square.
            left = (width - height)/2;

            top =0;

            right = width - left;

            bottom = height;

            tempWidth = height;

            tempHeight = height;

            dst_left = 0;

            dst_top = 0;

            dst_right = tempWidth;

            dst_bottom = tempHeight;

        }

        // The output is a square of the shorter side, and dst fills it, so the crop is drawn
        // without scaling.
        Bitmap output = Bitmap.createBitmap((int) tempWidth, (int) tempHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);

        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // With radius equal to half the side this round rect is a full circle; it must be drawn
        // before SRC_IN is set, because SRC_IN keeps bitmap pixels only where this shape already
        // has alpha.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A failed draw is only printed; the method still recycles the input and returns output.
        try {
            canvas.drawBitmap(bitmap, src, dst, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The input bitmap is recycled, so callers must not draw or reuse the bitmap they passed
        // in.
        bitmap.recycle();
        return output;

    }


    /**
     * 转换图片成圆形
     *
     * @param bitmap 传入Bitmap对象
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w = 0;
        if (width>height)
            w = height;
        else
            w = width;
        // w is the shorter side, and w/2 is integer division, so a 101-px side gives a radius of
        // 50.
        float roundPx = w/2;
        // The output keeps the input's full size, while the circle covers only the w-by-w square
        // at its top-left; everything outside it stays transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, w, w);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With a null source rect the whole bitmap is scaled into rectF, so a non-square input is
        // squeezed rather than cropped; unlike getRoundCornerImage, the input is not recycled.
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    /**
     * 判断字符串是否为空
     *
     * @param value
     * @return true:非空。false:空
     */

    public static boolean isNull(String value) {
        // True only when value is non-null, non-empty and not the literal text null; equals on a
        // literal returns false for a null argument, so the late null check never throws.
        return ((!"".equals(value)) && (!"null".equals(value)) && (value != null));
    }

    /**
     * 判断字符串是否为空并返回值
     *
     * @param value
     * @return 非空时返回原值，否则返回空字符串
     */
    public static String judgeIsNull(String value) {
        // Same three-way test as isNull; e.g. null, "" or "null" all become "".
        return ((!"".equals(value)) && (!"null".equals(value)) && (value != null)) ? value : "";
    }

    /**
     * 判断字符串是否为空并返回值，返回数字0
     *
     * @param value
     * @return 非空时返回原值，否则返回"0"
     */
    public static String judgeIsNullNumber(String value) {
        // E.g. null or "" becomes "0"; any other text, numeric or not, is returned unchanged.
        return ((!"".equals(value)) && (!"null".equals(value)) && (value != null)) ? value : "0";
    }


    public static View getView(Context context, int layoutID) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view is not attached and its root layout_ attributes are
        // not applied.
        return inflater.inflate(layoutID, null);
    }


    /**
     * 时间戳转换成字符窜
     */
    public static String timeStamp2Date(String second, String format) {
        // A null, empty or literal "null" value gives ""; otherwise the string must parse as a
        // long, or Long.valueOf throws NumberFormatException.
        if (second == null || second.isEmpty() || second.equals("null")) {
            return "";
        }
        // The time is shown in the given format, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Date reads the parsed number as milliseconds since the epoch.
        return sdf.format(new Date(Long.valueOf(second)));    // 时间戳转换成时间
    }


    public static String timeSecond(String second) {
        if (second == null || second.isEmpty() || second.equals("null")) {
            return "";
        }
        // Keeps only the two-digit seconds field, e.g. "61000" (61000 ms) gives "01".
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        return sdf.format(new Date(Long.valueOf(second)));    // 时间戳转换成时间
    }


    /**
     * Splits a second count into days, hours, minutes and seconds; each unit carries only when it
     * is strictly above its limit, e.g. 3725 gives [0, 1, 2, 5], 3600 stays [0, 0, 60, 0] and
     * 86400 stays [0, 24, 0, 0].
     */
    public static List<Long> formatSeconds(long seconds) {
        String secondsStr = seconds+"秒";
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (seconds > 60) {
            second = seconds % 60;
            minute = seconds / 60;
            secondsStr=minute+"分"+second+"秒";
            if (minute > 60) {
                hour = minute / 60;
                minute = minute % 60;
                secondsStr=hour+"小时"+minute+"分"+second+"秒";
                if (hour > 24) {
                    day =hour / 24;
                    hour = hour % 24;
                    secondsStr=day+"天"+hour+"小时"+minute+"分"+second+"秒";
                }
            }
        } else {
            // Counts of 60 or less, including negative ones, come back as [0, 0, 0, seconds].
            second = seconds;
        }
        // The returned list is always in the order day, hour, minute, second.
        List<Long> list = new ArrayList<>();
        list.add(day);
        list.add(hour);
        list.add(minute);
        list.add(second);
        return  list;
    }

}
