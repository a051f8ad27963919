/*
 * Groups static device helpers with one instance method for tiling video views. The static helpers
 * cover a runtime-permission check, several notch probes that reach hidden system classes or
 * features by reflection, a vendor-ROM detector built on getProp, and a seconds-to-clock
 * formatter. The notch and ROM probes catch their own failures and fall back to false, zero, {0,
 * 0} or an empty string, so they can be called on any device. getManufactor calls getProp up to
 * five times, and each getProp call starts a separate shell process. changeVideoSizeByCount is not
 * static because it hands each sizing step to the private instance method setLayoutWidthAndHeight,
 * so callers need an SdkUtil instance for it.
 */
package tlh.onlineeducation.student.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields apart from the request-code constant, so instances carry no state and one
 * instance can be reused for any number of layout calls.
 */
public class SdkUtil {

    /**
     * The activity passed to checkPermission receives this same code in its permission-result
     * callback, so a handler there must compare against this constant to recognise the reply.
     */
    public final static int REQ_PERMISSION_CODE = 0x100;

    /**
     * Returns true when nothing is missing and false after it has started a request. A false
     * result means the grant has not happened yet, and the caller has to wait for the activity's
     * permission-result callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermission(Activity activity) {
        // Before API 23 permissions are granted at install time, so the whole check is skipped and
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the permissions that are still denied are collected. For example, if storage
            // and phone state were already granted, a later call asks only for camera and
            // microphone.
            List<String> permissions = new ArrayList<>();
            // Each check runs against the context returned by TUIKit.getAppContext() rather than
            // the activity, so that context must be available before this method is called.
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // An empty list means all five permissions are already held, so the method falls
            // through to return true without showing a dialog.
            if (permissions.size() != 0) {
                // toArray is given a one-element array. Because the list here has at least one
                // entry, toArray returns an array sized to the list, such as two entries for
                // camera plus microphone. The request is asynchronous, so false is returned right
                // away.
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[1]), REQ_PERMISSION_CODE);
                return false;
            }

        }
        return true;
    }

    /**
     * 小米申明了刘海屏
     */
    public static boolean isNotch() {
        // Stays false unless the reflective read succeeds and yields exactly 1.
        boolean ret = false;
        try {
            // SystemProperties is a hidden framework class, so it is reached by name. getInt takes
            // the property key and a default of 0, which is returned when the key is unset.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            ret = (int) get.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
        }
        // Any failure, including a missing class or method, is caught by the empty Throwable
        // handler and leaves the result false.
        return ret;
    }

    /**
     * 判断oppo手机是否有刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Asks the package manager whether the system image declares this named feature. Devices
        // that do not declare it return false, and no exception path is involved.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }

    /**
     * 判断vivo是否有刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        // Starts as false so that every failure branch below returns "no notch".
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is loaded through the app's class loader. On devices where it does not
            // exist this throws ClassNotFoundException, which is logged and yields false.
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The class object is passed as the receiver. For a static method the receiver is
            // ignored, and the fixed feature mask is the only argument.
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            // The handlers run from most specific to least, so reflection errors such as a failed
            // invoke or a failed cast land here. Errors that are not Exceptions fall to the silent
            // Throwable handler after it.
            Log.e("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable e) {
        }
        // Returns whatever invoke produced, or false if any step threw.
        return ret;
    }

    /**
     * 判断华为手机是否有刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // Follows the same reflective pattern as the probe above, but calls a no-argument static
        // method and casts its result to boolean.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // If the hidden method returns something other than a Boolean, the cast throws
            // ClassCastException. It is caught as Exception and the result stays false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable e) {
        }
        return ret;
    }


    /**
     * Looks the value up as a dimen resource named notch_height in the "android" package, and
     * returns 0 when that resource is absent.
     */
    public static int getNotchHeight(Context context){
        int notchHeight = 0;
        // getIdentifier returns 0 when no such resource exists, which is why the check below tests
        // for a positive id.
        int resId=context.getResources().getIdentifier("notch_height","dimen","android");
        if(resId>0){
            // Resolves the dimension to whole pixels for the current display density.
            notchHeight=context.getResources().getDimensionPixelSize(resId);
        }
        return notchHeight;
    }

    /**
     * 获取华为手机刘海屏的尺寸
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        // The {0, 0} default is what callers get on every failure path. On success the array
        // returned by the hidden method replaces it as is.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // invoke returns Object, so the cast to int[] throws if the hidden method returns
            // another type. That case is logged and the default stays.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * @return 获取手机的厂商 can be miui, emui, oppo, vivo, smartisan, ""
     */
    public static String getManufactor() {
        // An empty string means none of the five properties below was set, or a lookup failed.
        String manufactor = "";
        try {
            // The checks run in a fixed order and the first non-empty property wins, so a device
            // exposing two of these properties is reported under the earlier one.
            // TextUtils.isEmpty treats both the null and the "" results of getProp as unset.
            if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
                manufactor = "miui";
            } else if (!TextUtils.isEmpty(getProp("ro.build.version.emui"))) {
                manufactor = "emui";
            } else if (!TextUtils.isEmpty(getProp("ro.build.version.opporom"))) {
                manufactor = "oppo";
            } else if (!TextUtils.isEmpty(getProp("ro.vivo.os.version"))) {
                manufactor = "vivo";
            } else if (!TextUtils.isEmpty(getProp("ro.smartisan.version"))) {
                manufactor = "smartisan";
            }
        }
        catch (Exception ex){
            // The branches set only fixed strings, so this handler is reached only if a getProp
            // call throws past its own catch.
            Log.e("adaaasas","getManufactor Error: "+ex.getMessage());
        }
        return manufactor;
    }

    /**
     * Runs the shell getprop command and returns the first line of its output. The result is null
     * when there is no output and "" when starting or reading fails. The process is destroyed
     * afterwards, which closes its streams.
     */
    public static String getProp(String property) {
        BufferedReader input = null;
        Process p = null;
        try {
            // The property name is appended to the command text. Runtime.exec(String) splits on
            // whitespace, so a name containing spaces would become extra arguments to getprop.
            p = Runtime.getRuntime().exec("getprop " + property);
            // Only standard output is read, through a 1024-character buffer, and standard error is
            // ignored.
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line is kept. A value that spans several lines is cut at the first
            // line break.
            String line = input.readLine();
            input.close();
            return line;
        } catch (Exception ex) {
            // A failure to start the process or to read from it returns "", which getManufactor
            // treats the same as an unset property.
            return "";
        } finally {
            // This block runs even after the return above, so the reader is closed a second time
            // here, and any error from that close is only logged.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    Log.e("adaaasas","getProp close"+ex.getMessage());
                }
            }
            if (p != null) {
                // destroy runs whether the read succeeded or not, so each call leaves no getprop
                // process running.
                p.destroy();
            }
        }
    }

    /**
     * Arranges the first childCount children of layout into a grid of tiles sized from width and
     * height. Every child it touches must be a RelativeLayout with a distinct id, because the
     * placement rules anchor to sibling ids. Values of childCount outside 1 to 8 match no case and
     * leave the layout unchanged.
     */
    public void changeVideoSizeByCount(RelativeLayout layout, int width, int height, int childCount) {
        try {
            // A missing child, a child of another type or a null parameter throws inside the
            // switch. The catch at the end logs it, and the children handled before the throw keep
            // their new layout.
            switch (childCount) {
                case 1:
                    // With a single child the existing layout params are kept, and only the size
                    // changes to the full width and height.
                    RelativeLayout view0 = (RelativeLayout) layout.getChildAt(0);
                    setLayoutWidthAndHeight(view0, width, height);
                    break;
                case 2:
                    // The loop bound is the layout's real child count rather than childCount.
                    // Extra children therefore also get half-width tiles, each placed to the right
                    // of the first child.
                    for (int i=0;i<layout.getChildCount();++i) {
                        RelativeLayout childView = (RelativeLayout)layout.getChildAt(i);
                        // The first tile gets fresh params with no rules, so it sits at the
                        // parent's top-left corner.
                        if(i==0)
                            childView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        else {
                            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The second tile is anchored right of the first child's id. If ids
                            // were not distinct or unset, the rule would not place it beside the
                            // first tile.
                            layoutParams.addRule(RelativeLayout.RIGHT_OF,layout.getChildAt(0).getId());
                            childView.setLayoutParams(layoutParams);
                        }
                        // Fresh params were just set, so this call replaces their WRAP_CONTENT
                        // values. For example, width 1080 and height 600 give two 540 by 600 tiles
                        // side by side.
                        setLayoutWidthAndHeight(childView, width/2, height);
                    }
                    break;
                case 3:
                    for (int i=0;i<layout.getChildCount();++i) {
                        RelativeLayout childView = (RelativeLayout)layout.getChildAt(i);
                        if(i==0)
                            childView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        else {
                            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each tile anchors to the one before it, which chains the children
                            // into a single row.
                            layoutParams.addRule(RelativeLayout.RIGHT_OF,layout.getChildAt(i-1).getId());
                            childView.setLayoutParams(layoutParams);
                        }
                        // Integer division truncates, so with width 1000 each third is 333 and one
                        // pixel is left over at the right edge.
                        setLayoutWidthAndHeight(childView, width/3, height);
                    }

                    break;
                // Builds a two-by-two grid. For example, 1080 by 600 gives four tiles of 540 by
                // 300.
                case 4:
                    RelativeLayout c1=(RelativeLayout) layout.getChildAt(0);
                    c1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    setLayoutWidthAndHeight(c1, width/2, height/2);

                    RelativeLayout c2=(RelativeLayout) layout.getChildAt(1);
                    RelativeLayout.LayoutParams l2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The second child goes below the first, which fills the left column.
                    l2.addRule(RelativeLayout.BELOW,c1.getId());
                    c2.setLayoutParams(l2);
                    setLayoutWidthAndHeight(c2, width/2, height/2);

                    RelativeLayout c3=(RelativeLayout) layout.getChildAt(2);
                    RelativeLayout.LayoutParams l3=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The third child goes right of the first, at the top of the right column.
                    l3.addRule(RelativeLayout.RIGHT_OF,c1.getId());
                    c3.setLayoutParams(l3);
                    setLayoutWidthAndHeight(c3, width/2, height/2);

                    RelativeLayout c4=(RelativeLayout) layout.getChildAt(3);
                    RelativeLayout.LayoutParams l4=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The fourth child needs two rules, below the third and right of the second,
                    // to land in the bottom-right cell.
                    l4.addRule(RelativeLayout.BELOW,c3.getId());
                    l4.addRule(RelativeLayout.RIGHT_OF,c2.getId());
                    c4.setLayoutParams(l4);
                    setLayoutWidthAndHeight(c4, width/2, height/2);
                    break;
                // Uses three columns of equal width. The two outer columns each stack two
                // half-height tiles, and the middle column holds one full-height tile.
                case 5:
                    RelativeLayout c_1=(RelativeLayout) layout.getChildAt(0);
                    c_1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    setLayoutWidthAndHeight(c_1, width/3, height/2);

                    RelativeLayout c_2=(RelativeLayout) layout.getChildAt(1);
                    RelativeLayout.LayoutParams l_2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    l_2.addRule(RelativeLayout.BELOW,c_1.getId());
                    c_2.setLayoutParams(l_2);
                    setLayoutWidthAndHeight(c_2, width/3, height/2);

                    RelativeLayout c_3=(RelativeLayout) layout.getChildAt(2);
                    RelativeLayout.LayoutParams l_3=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    l_3.addRule(RelativeLayout.RIGHT_OF,c_1.getId());
                    c_3.setLayoutParams(l_3);
                    // The third child spans the full height in the middle column. For example,
                    // with 1080 by 600 it is 360 by 600, while the others are 360 by 300.
                    setLayoutWidthAndHeight(c_3, width/3, height);

                    RelativeLayout c_4=(RelativeLayout) layout.getChildAt(3);
                    RelativeLayout.LayoutParams l_4=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The fourth child is placed right of the full-height middle tile, which
                    // starts the right-hand column.
                    l_4.addRule(RelativeLayout.RIGHT_OF,c_3.getId());
                    c_4.setLayoutParams(l_4);
                    setLayoutWidthAndHeight(c_4, width/3, height/2);

                    RelativeLayout c_5=(RelativeLayout) layout.getChildAt(4);
                    RelativeLayout.LayoutParams l_5=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    l_5.addRule(RelativeLayout.RIGHT_OF,c_3.getId());
                    // The fifth child sits right of the middle tile and below the fourth, which
                    // completes the right column.
                    l_5.addRule(RelativeLayout.BELOW,c_4.getId());
                    c_5.setLayoutParams(l_5);
                    setLayoutWidthAndHeight(c_5, width/3, height/2);
                    break;
                // Builds three columns of two half-height tiles. With 1080 by 600, every tile is
                // 360 by 300.
                case 6:
                    RelativeLayout cc_1=(RelativeLayout) layout.getChildAt(0);
                    cc_1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    setLayoutWidthAndHeight(cc_1, width/3, height/2);

                    RelativeLayout cc_2=(RelativeLayout) layout.getChildAt(1);
                    RelativeLayout.LayoutParams ll_2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_2.addRule(RelativeLayout.BELOW,cc_1.getId());
                    cc_2.setLayoutParams(ll_2);
                    setLayoutWidthAndHeight(cc_2, width/3, height/2);

                    RelativeLayout cc_3=(RelativeLayout) layout.getChildAt(2);
                    RelativeLayout.LayoutParams ll_3=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_3.addRule(RelativeLayout.RIGHT_OF,cc_1.getId());
                    cc_3.setLayoutParams(ll_3);
                    setLayoutWidthAndHeight(cc_3, width/3, height/2);

                    RelativeLayout cc_4=(RelativeLayout) layout.getChildAt(3);
                    RelativeLayout.LayoutParams ll_4=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_4.addRule(RelativeLayout.RIGHT_OF,cc_1.getId());
                    // The fourth child takes the middle column's lower cell by sitting right of
                    // the first child and below the third.
                    ll_4.addRule(RelativeLayout.BELOW,cc_3.getId());
                    cc_4.setLayoutParams(ll_4);
                    setLayoutWidthAndHeight(cc_4, width/3, height/2);

                    RelativeLayout cc_5=(RelativeLayout) layout.getChildAt(4);
                    RelativeLayout.LayoutParams ll_5=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The fifth child is anchored to the third child's right edge, which starts
                    // the right column.
                    ll_5.addRule(RelativeLayout.RIGHT_OF,cc_3.getId());
                    cc_5.setLayoutParams(ll_5);
                    setLayoutWidthAndHeight(cc_5, width/3, height/2);

                    RelativeLayout cc_6=(RelativeLayout) layout.getChildAt(5);
                    RelativeLayout.LayoutParams ll_6=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_6.addRule(RelativeLayout.RIGHT_OF,cc_3.getId());
                    ll_6.addRule(RelativeLayout.BELOW,cc_5.getId());
                    cc_6.setLayoutParams(ll_6);
                    setLayoutWidthAndHeight(cc_6, width/3, height/2);
                    break;
                // Places the first two children as a stacked left column, the third right of the
                // first, and the fourth below the third. The fifth sits right of the fourth and
                // below the third, while the sixth and seventh stack to the right of the third
                // child.
                case 7:
                    RelativeLayout ccc_1=(RelativeLayout) layout.getChildAt(0);
                    ccc_1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    setLayoutWidthAndHeight(ccc_1, width/4, height/2);

                    RelativeLayout ccc_2=(RelativeLayout) layout.getChildAt(1);
                    RelativeLayout.LayoutParams lll_2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_2.addRule(RelativeLayout.BELOW,ccc_1.getId());
                    ccc_2.setLayoutParams(lll_2);
                    setLayoutWidthAndHeight(ccc_2, width/4, height/2);

                    RelativeLayout ccc_3=(RelativeLayout) layout.getChildAt(2);
                    RelativeLayout.LayoutParams lll_3=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_3.addRule(RelativeLayout.RIGHT_OF,ccc_1.getId());
                    ccc_3.setLayoutParams(lll_3);
                    setLayoutWidthAndHeight(ccc_3, width/2, height/2);

                    RelativeLayout ccc_4=(RelativeLayout) layout.getChildAt(3);
                    RelativeLayout.LayoutParams lll_4=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_4.addRule(RelativeLayout.RIGHT_OF,ccc_1.getId());
                    lll_4.addRule(RelativeLayout.BELOW,ccc_3.getId());
                    ccc_4.setLayoutParams(lll_4);
                    setLayoutWidthAndHeight(ccc_4, width/4, height/2);

                    RelativeLayout ccc_5=(RelativeLayout) layout.getChildAt(4);
                    RelativeLayout.LayoutParams lll_5=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_5.addRule(RelativeLayout.RIGHT_OF,ccc_4.getId());
                    lll_5.addRule(RelativeLayout.BELOW,ccc_3.getId());
                    ccc_5.setLayoutParams(lll_5);
                    setLayoutWidthAndHeight(ccc_5, width/4, height/2);

                    RelativeLayout ccc_6=(RelativeLayout) layout.getChildAt(5);
                    RelativeLayout.LayoutParams lll_6=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The sixth child anchors only to the third child's right edge, so it starts
                    // the top of the last column.
                    lll_6.addRule(RelativeLayout.RIGHT_OF,ccc_3.getId());
                    ccc_6.setLayoutParams(lll_6);
                    setLayoutWidthAndHeight(ccc_6, width/4, height/2);

                    RelativeLayout ccc_7=(RelativeLayout) layout.getChildAt(6);
                    RelativeLayout.LayoutParams lll_7=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_7.addRule(RelativeLayout.RIGHT_OF,ccc_3.getId());
                    // The seventh child goes below the sixth in that same last column.
                    lll_7.addRule(RelativeLayout.BELOW,ccc_6.getId());
                    ccc_7.setLayoutParams(lll_7);
                    setLayoutWidthAndHeight(ccc_7, width/4, height/2);
                    break;
                // Builds four columns of two half-height tiles. With 1080 by 600, every tile is
                // 270 by 300.
                case 8:
                    RelativeLayout ccc_1_=(RelativeLayout) layout.getChildAt(0);
                    ccc_1_.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    setLayoutWidthAndHeight(ccc_1_, width/4, height/2);

                    RelativeLayout ccc_2_=(RelativeLayout) layout.getChildAt(1);
                    RelativeLayout.LayoutParams lll_2_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_2_.addRule(RelativeLayout.BELOW,ccc_1_.getId());
                    ccc_2_.setLayoutParams(lll_2_);
                    setLayoutWidthAndHeight(ccc_2_, width/4, height/2);

                    RelativeLayout ccc_3_=(RelativeLayout) layout.getChildAt(2);
                    RelativeLayout.LayoutParams lll_3_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_3_.addRule(RelativeLayout.RIGHT_OF,ccc_1_.getId());
                    ccc_3_.setLayoutParams(lll_3_);
                    setLayoutWidthAndHeight(ccc_3_, width/4, height/2);

                    RelativeLayout ccc_4_=(RelativeLayout) layout.getChildAt(3);
                    RelativeLayout.LayoutParams lll_4_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_4_.addRule(RelativeLayout.RIGHT_OF,ccc_1_.getId());
                    lll_4_.addRule(RelativeLayout.BELOW,ccc_3_.getId());
                    ccc_4_.setLayoutParams(lll_4_);
                    setLayoutWidthAndHeight(ccc_4_, width/4, height/2);

                    RelativeLayout ccc_5_=(RelativeLayout) layout.getChildAt(4);
                    RelativeLayout.LayoutParams lll_5_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_5_.addRule(RelativeLayout.RIGHT_OF,ccc_3_.getId());
                    ccc_5_.setLayoutParams(lll_5_);
                    setLayoutWidthAndHeight(ccc_5_, width/4, height/2);

                    RelativeLayout ccc_6_=(RelativeLayout) layout.getChildAt(5);
                    RelativeLayout.LayoutParams lll_6_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_6_.addRule(RelativeLayout.RIGHT_OF,ccc_3_.getId());
                    lll_6_.addRule(RelativeLayout.BELOW,ccc_5_.getId());
                    ccc_6_.setLayoutParams(lll_6_);
                    setLayoutWidthAndHeight(ccc_6_, width/4, height/2);

                    RelativeLayout ccc_7_=(RelativeLayout) layout.getChildAt(6);
                    RelativeLayout.LayoutParams lll_7_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The seventh child is placed right of the fifth, at the top of the fourth
                    // column.
                    lll_7_.addRule(RelativeLayout.RIGHT_OF,ccc_5_.getId());
                    ccc_7_.setLayoutParams(lll_7_);
                    setLayoutWidthAndHeight(ccc_7_, width/4, height/2);

                    RelativeLayout ccc_8_=(RelativeLayout) layout.getChildAt(7);
                    RelativeLayout.LayoutParams lll_8_=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lll_8_.addRule(RelativeLayout.RIGHT_OF,ccc_6_.getId());
                    // The last child sits below the seventh and right of the sixth, which fills
                    // the bottom-right cell.
                    lll_8_.addRule(RelativeLayout.BELOW,ccc_7_.getId());
                    ccc_8_.setLayoutParams(lll_8_);
                    setLayoutWidthAndHeight(ccc_8_, width/4, height/2);
                    break;
            }
        }
        catch (Exception ex){
            // Any failure in the switch ends up here. The error is only logged, and the method
            // returns normally.
            Log.e("adaaasas","changeVideoSizeByCount Error: "+ex.getMessage());
        }

    }
    /**
     * Zero for either dimension means "keep the current value", so a zero size can never be set.
     * For example, a width of 3 split into quarters gives 0, and that tile keeps its previous
     * width.
     */
    private void setLayoutWidthAndHeight(ViewGroup view, double width, double height) {
        try {
            // If the view has no layout params yet, the field writes below throw. The catch logs
            // this and the view is left as it was.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            if (width != 0) {
                // The doubles come from int arithmetic in the caller, so the cast back to int
                // loses nothing.
                layoutParams.width = (int) width;
            }
            if (height != 0) {
                layoutParams.height = (int) height;
            }
            // The params object is set again so that the view requests a new layout with the new
            // size.
            view.setLayoutParams(layoutParams);
        }
        catch (Exception ex){
            Log.e("adaaasas","setLayoutWidthAndHeight error:"+ex.getMessage());
        }
    }
    /**
     * Formats a count of seconds as a clock string. Below one hour the result is two-digit minutes
     * and seconds, and from one hour up it is hours, minutes and seconds, each padded to at least
     * two digits.
     */
    public static String getTime(int ss) {
        // Values below 10, including negative ones, take this branch. For example, 7 gives
        // "00:07".
        if (ss < 10)
            return  "00:0" + ss;
        else if(ss<60)
            return "00:" + ss;
        else if(ss<60*60) {
            // For example, 75 gives m = 1 and s = 15, which is formatted as "01:15".
            int m = ss / 60;
            int s = ss - m * 60;
            // Each field below 10 gets a leading zero. Hours get no such padding once they reach
            // 10.
            if (m < 10) {
                if (s < 10)
                    return "0" + m + ":0" + s;
                else
                    return "0" + m + ":" + s;
            } else {
                if (s < 10)
                    return  m + ":0" + s;
                else
                    return  m + ":" + s;
            }
        } else {
            // For example, 3725 gives h = 1, a remainder of 125, m = 2 and s = 5, which is
            // formatted as "01:02:05".
            int h=ss/(60*60);
             // The parameter is reused to hold the seconds left after whole hours are removed. The
             // minute and second split below works on this remainder.
             ss=ss-h*60*60;
            int m = ss / 60;
            int s = ss - m * 60;
            if (h < 10) {
                    if (m < 10) {
                        if (s < 10)
                            return "0" + h + ":0" + m + ":0" + s;
                        else
                            return "0" + h + ":0" + m + ":" + s;
                    } else {
                        if (s < 10)
                            return  "0" + h + ":" + m + ":0" + s;
                        else
                            return  "0" + h + ":" + m + ":" + s;
                    }
            } else {
                // Hours of 10 or more are printed without a cap. For example, 36000 gives
                // "10:00:00" and 360000 gives "100:00:00".
                if (m < 10) {
                    if (s < 10)
                        return h + ":0" + m + ":0" + s;
                    else
                        return h + ":0" + m + ":" + s;
                } else {
                    if (s < 10)
                        return  h + ":" + m + ":0" + s;
                    else
                        return  h + ":" + m + ":" + s;
                }
            }
        }
    }
}
