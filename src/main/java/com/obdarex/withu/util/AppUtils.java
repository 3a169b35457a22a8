/*
 * Static helpers shared across the app for network state, soft keyboard control, resource lookup,
 * unit conversion, width-limited text shortening, throttled vibration, task inspection, GIF
 * detection, stream reading and emoji input. Most helpers reach resources and system services
 * through the QinJianApplication singleton, so they must only be called once that application
 * instance exists. getNetworkType writes the shared networkType field, and both hasUsableNetwork
 * variants read its result. ellipsizeText relies on Utf8Utils for character classification and on
 * getStringRes for the ellipsis text.
 */
package com.obdarex.withu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static boolean enabled = true;
    private static final Random random = new Random();
    /**
     * Time of the last vibrateIfEnabled check that passed the throttle, in epoch milliseconds;
     * starts at 0, so the first call always passes.
     */
    private static long lastVibrateTime;
    /**
     * Set by getCachedWidthScale; 0 means not yet computed.
     */
    static int cachedWidthScale = 0;

    // 0: none, 1: wifi, 2: proxy, 3: other
    private static volatile int networkType = 0;

    /**
     * A proxied connection (type 2) counts as unusable, the same as no connection.
     */
    public static boolean hasUsableNetwork(Context context) {
        int type = getNetworkType(context);
        return type != 0 && type != 2;
    }

    public static boolean hasUsableNetworkApp() {
        int type = getNetworkType(QinJianApplication.getInstance());
        return type != 0 && type != 2;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersionName() {
        PackageManager manager;
        PackageInfo info;
        String version = "";
        manager = QinJianApplication.getInstance().getPackageManager();
        try {
            info = manager.getPackageInfo(QinJianApplication.getInstance().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) QinJianApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) QinJianApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    public static void toggleKeyboardFor(View view) {
        InputMethodManager imm = (InputMethodManager) QinJianApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Synchronized because every call overwrites the shared networkType field before returning it.
     * A missing or unavailable active network gives 0. A type name of exactly "WIFI" gives 1.
     * Otherwise a non-null default proxy host gives 2, and anything else gives 3.
     */
    public static synchronized int getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            networkType = 0;
        } else {
            if ("WIFI".equals(info.getTypeName())) {
                networkType = 1;
            } else if (Proxy.getDefaultHost() != null) {
                networkType = 2;
            } else {
                networkType = 3;
            }
        }

        return networkType;
    }

    public static int dpToPx(Context context, float dp) {
        // A null context gives 0 instead of throwing.
        if (null == context) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, for example
        // 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPxApp(float dp) {
        final float scale = QinJianApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenWidthApp() {
        return QinJianApplication.getInstance().getScreenWidth();
    }

    public static int getScreenHeight() {
        return QinJianApplication.getInstance().getScreenHeight();
    }

    public static int getStatusBarHeight() {
        return QinJianApplication.getInstance().getStatusBarHeight();
    }

    public static String ellipsizeText(String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // A maxWidth of -1 turns the limit off. Text whose Utf8Utils width is already under the
        // limit is returned unchanged.
        if (maxWidth == -1 || Utf8Utils.getWidth(text) < maxWidth) {
            return text;
        }

        StringBuffer buffer = new StringBuffer();
        int length = text.length();
        // Count taken from analyzeUtf8; if fewer pieces than this are kept in the loop below, the
        // text counts as cut and gets the ellipsis.
        int utf8Counts = Utf8Utils.analyzeUtf8(text)[1];
        int innerLength = 0;
        float width = 0;
        for (int i = 0; i < length; i++) {
            String value = text.substring(i);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            String part = "";
            // A piece that Utf8Utils reports as starting with a three-byte char is taken as two
            // chars, and the loop index skips the second one. Such a pair adds 2 to the width only
            // when it matches the pattern's ranges.
            if (Utf8Utils.startsWithThreeByteChar(value) && !TextUtils.equals(value.toLowerCase(), "x")) {

                // Near the end of the text the pair cannot be taken, so part stays empty and adds
                // no width, but it is still counted and appended below.
                if (text.length() >= i + 2) {
                    part = text.substring(i, i + 2);
                    i++;
                    if (Pattern.matches("^[\u4e00-\u9fa5]{0,}$|^[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]{0,}$", part)) {
                        width = width + 2;
                    }
                }

            } else {
                part = String.valueOf(text.charAt(i));
                // A single char in the pattern's range counts 2 toward the width; any other char
                // counts 1. For example, with maxWidth 5 and "abcdefg", the widths run 1 to 5 for
                // "abcde", then "f" makes 6 and the loop stops.
                if (Pattern.matches("^[\u4e00-\u9fa5]{0,}$", part)) {
                    width = width + 2;
                } else {
                    width = width + 1;
                }
            }
            if (width <= maxWidth) {
                innerLength++;
                buffer.append(part);
            } else {
                break;
            }
        }
        // When the text was cut, one more char is removed to make room for the ellipsis. Two chars
        // are removed if the last two start with a three-byte char, so a pair is never split.
        if (innerLength < utf8Counts) {
            if (buffer.length() >= 2) {
                if (Utf8Utils.startsWithThreeByteChar(buffer.toString()
                        .substring(buffer.toString().length() - 2))) {
                    buffer.deleteCharAt(buffer.length() - 1);
                    buffer.deleteCharAt(buffer.length() - 1);
                } else {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } else if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            // The ellipsis text is the R.string.diandiandian resource.
            buffer.append(getStringRes(R.string.diandiandian));
        }
        return buffer.toString();
    }

    public static String getStringOrEmpty(int res) {
        // Resource ids of 0 or below give an empty string instead of a lookup error; the getters
        // below follow the same rule with 0, white or null.
        if (res > 0) {
            return QinJianApplication.getInstance().getResources().getString(res);
        } else {
            return "";
        }
    }

    public static int getDimensionOrZero(int res) {
        if (res > 0) {
            return QinJianApplication.getInstance().getResources().getDimensionPixelSize(res);
        } else {
            return 0;
        }
    }

    public static int getColorOrDefault(int res) {
        if (res > 0) {
            return QinJianApplication.getInstance().getResources().getColor(res);
        } else {
            return Color.WHITE;
        }
    }

    public static ColorStateList getColorStateListRes(int res) {
        if (res > 0) {
            return QinJianApplication.getInstance().getResources().getColorStateList(res);
        } else {
            return null;
        }
    }

    public static String getString(int res) {
        return getStringRes(res);
    }

    public static String getStringRes(int res) {
        if (res > 0) {
            return QinJianApplication.getInstance().getResources().getString(res);
        } else {
            return "";
        }
    }

    public static Drawable getDrawableRes(int res) {
        if (res > 0) {
            return QinJianApplication.getInstance().getResources().getDrawable(res);
        } else {
            return null;
        }
    }

    /**
     * size is a dimension resource id, not a pixel size; it is resolved through
     * getDimensionOrZero.
     */
    public static float measureTextWidth(String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(getDimensionOrZero(size));
            float width = paint.measureText(text);
            // A measured width of 0 is raised to 1, so non-empty text never reports zero width.
            width = width == 0 ? 1 : width;
            return width;
        }
    }

    public static void vibrateIfEnabled() {
        long curr = System.currentTimeMillis();
        // Runs at most once per 3000 ms. The timestamp is updated even when vibration is turned
        // off in settings, so the throttle applies either way.
        if (curr - lastVibrateTime > 3000) {
            // The per-user setting is stored as a string that defaults to "true". Boolean.valueOf
            // treats anything other than "true" (in any case) as false.
            Boolean vibrateState = Boolean.valueOf(PreferenceStore
                    .forUser(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid())
                    .getString("setting_zendong_type", "true"));
            if (vibrateState) {
                Vibrator vibrator = (Vibrator) QinJianApplication.getInstance().getSystemService(
                        Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
            lastVibrateTime = curr;
        }
    }

    public static String stripWhitespace(String str) {
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        }
        return "";
    }

    public static int getCachedWidthScale() {
        // The value is computed once and then cached. A screen width of 1080 gives ceil(1080 /
        // 300) = 4, so the value is 400. A width of 0 leaves the cache at 0, so it is computed
        // again on the next call.
        if (cachedWidthScale == 0) {
            double additor = Math.ceil(QinJianApplication.getInstance().getScreenWidth() / 300f);
            cachedWidthScale = (int) (100 * additor);
        }
        return cachedWidthScale;
    }

    public static boolean isEqual(double a, double b) {
        // Differences strictly inside plus or minus 0.000001 count as equal.
        return (a - b) > -0.000001 && (a - b) < 0.000001;
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isTopActivity(Context context, String clsName) {
        if (context == null || TextUtils.isEmpty(clsName)) {
            return false;
        }

        boolean isTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is checked, and it is compared against its top activity's full
        // class name.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            if (clsName.equals(tasksInfo.get(0).topActivity.getClassName()))
                isTop = true;
        }
        return isTop;
    }

    public static boolean isSingleActivityTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            if (tasksInfo.get(0).numActivities <= 1) {
                return true;
            } else {
                return false;
            }
        } else {
            // When no task info is returned, the task is treated as having a single activity.
            return true;
        }
    }

    /**
     * Returns 2 for a GIF path and 0 otherwise, including for an empty path.
     */
    public static int checkGifFormat(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return 0;
        }

        if (UrlUtils.isServerPath(photoPath)) {
            // Server paths are matched on a lowercase ".gif" ending; local paths go through
            // FileUtils.getExtension and must equal "gif".
            if (photoPath.endsWith(".gif")) {
                return 2;
            } else {
                return 0;
            }
        }

        String suffix = FileUtils.getExtension(photoPath);
        if (TextUtils.isEmpty(suffix) || !suffix.equals("gif")) {
            return 0;
        } else {
            return 2;
        }
    }

    public static byte[] readStreamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = -1;
        // Copies the stream in 1024-byte chunks until read reports end of stream.
        while ((len = in.read(buff)) != -1) {
            outputStream.write(buff, 0, len);
        }

        byte[] content = outputStream.toByteArray();
        outputStream.close();
        // The caller's stream is closed here after a successful read, so it cannot be reused
        // afterward.
        in.close();
        return content;
    }

    public static int getGuideVersionCode() {
        int code = 0;
        try {
            Bundle metaData = CoreApplication
                    .getInstance()
                    .getPackageManager()
                    .getApplicationInfo(CoreApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            // Reads the QINJIAN_GUIDE_VERSIONCODE meta-data entry. A missing entry, missing
            // metaData or an unparsable value all end with 0, because every exception is caught.
            Object codeObject = metaData.get("QINJIAN_GUIDE_VERSIONCODE");
            if (codeObject != null) {
                code = Integer.parseInt(String.valueOf(codeObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public static void insertEmoji(EditText editText, Emojicon emoji) {
        if (editText == null || emoji == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With no selection, the emoji is appended at the end. Otherwise it replaces the selected
        // range, and min and max handle a selection made backwards.
        if (start < 0) {
            editText.append(emoji.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getEmoji(), 0, emoji.getEmoji().length());
        }
    }

    public static void deleteLastChar(EditText editText) {
        if (null == editText || TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        // Only acts when the cursor is past position 0. It sends a DEL key-down event so the
        // EditText's own key handling removes the text before the cursor.
        if (Selection.getSelectionEnd(editText.getText()) > 0) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(event);
        }
    }

    public static boolean isFriendId(long id) {
        // True when the album member-list cache contains a group with this id.
        return AlbumManager.getInstance().getMemberListCache().containsGroup(id);
    }
}
