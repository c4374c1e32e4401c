/*
 * Keeps the reader's display and behaviour settings in persistent key-value storage through a
 * single SharedPreUtils instance, which the private constructor obtains once. Callers reach the
 * one shared object through getInstance. Most settings are a pair of methods: the setter writes
 * one key, and the getter reads that key and returns a fixed default when nothing is stored.
 * Values are stored as given, with no range checks. getNightModel is the one method that acts on
 * the screen, turning the stored night flag and brightness into an actual brightness for an
 * activity on Android M and later.
 */
package com.jallavik.pocketbook.bean.gen;

import android.app.Activity;
import android.os.Build;

import com.jallavik.pocketbook.util.BrightnessUtils;
import com.jallavik.pocketbook.util.SharedPreUtils;
import com.jallavik.pocketbook.view.pages.PageView;

/**
 * 书籍设置相关数据
 */
public class ReadSettingManager {
    /**
     * Set once in the private constructor and used by every accessor below.
     */
    private SharedPreUtils sharedPreUtils;

    /**
     * These key strings are what stored values are filed under. Changing one leaves earlier saved
     * values under the old key, and the getter falls back to its default.
     */
    public final static String SHARED_READ_SPEED = "share_read_speed";
    public final static String SHARED_READ_SPEED_SCROLL = "share_read_speed_scroll";
    public final static String SHARED_READ_SHANGXIA_SIZE = "share_read_shangxia_size";
    public final static String SHARED_READ_ZUOYOU_SIZE = "share_read_zuoyou_size";
    public final static String SHARED_UPDATA_METHOD = "share_updata_method";
    public final static String SHARED_READ_HUYAN = "share_read_huyan";
    public final static String SHARED_READ_BG_THEME = "share_read_bg_theme";
    public final static String SHARED_READ_TEXT_THEME = "share_read_text_theme";
    public final static String SHARED_READ_TEXT_TYPE = "share_read_text_type";
    public final static String SHARED_READ_HANG_SIZE = "share_read_hang_size";
    public final static String SHARED_READ_DUAN = "share_read_duan";
    public static final String SHARED_READ_FAN = "share_read_fan";
    public static final String SHARED_READ_TIME = "share_read_time_one";
    public static final String SHARED_READ_SOURCE = "share_read_source";
    public static final String SHARED_READ_UPDATA = "share_read_updata";
    public static final String SHARED_READ_ALL_CLICK = "share_read_all_click";
    public static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size1";
    public static final String SHARED_READ_IS_TEXT_DEFAULT = "shared_read_text_default";
    /**
     * SHARED_READ_BG holds an int theme (setReadBackground, getReadBgTheme), while
     * SHARED_READ_BG_THEME holds a string colour (setReadBg, getReadBg). They are separate keys
     * and writing one does not change the other.
     */
    public static final String SHARED_READ_BG = "shared_read_bg";
    public static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    public static final String SHARED_READ_BRIGHTNESS_NIGHT = "shared_read_brightness_night";
    public static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    public static final String SHARED_READ_BATTERY = "share_read_battery";
    public static final String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    public static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";
    public static final String SHARED_LOCAL_TEXT_TYPE_NAME = "share_local_text_type_name";
    public static final String HUYAN_ISOPEN = "huyan_is_open";

    /**
     * Theme numbers 0 to 6 for the int stored under SHARED_READ_BG; getReadBgTheme returns
     * READ_BG_DEFAULT when none is set.
     */
    public static final int READ_BG_DEFAULT = 0;
    public static final int READ_BG_1 = 1;
    public static final int READ_BG_2 = 2;
    public static final int READ_BG_3 = 3;
    public static final int READ_BG_4 = 4;
    public static final int READ_BG_5 = 5;
    public static final int READ_BG_6 = 6;

    public static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    public static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    /**
     * NIGHT_MODE serves as a brightness value: it is the default of getBrightnessNight and the
     * brightness getNightModel applies in night mode.
     */
    public static final int NIGHT_MODE = 5;

    private ReadSettingManager(){
        sharedPreUtils = SharedPreUtils.getInstance();
    }

    /**
     * volatile makes the fully built instance visible to other threads once it is assigned, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile ReadSettingManager mInstance;

    public static ReadSettingManager getInstance() {

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (mInstance == null) {
                    mInstance = new ReadSettingManager();
                }
            }
        }

        return mInstance;
    }

    public void setHuYanIsOpen(boolean isOpen) {
        sharedPreUtils.putBoolean(HUYAN_ISOPEN,isOpen);
    }

    public boolean getHuYanIsOpen() {
        return sharedPreUtils.getBoolean(HUYAN_ISOPEN, false);
    }

    public void setReadSpeed(long speed) {
        // The long is cast to int, so values outside the int range wrap: 4294967301 (2^32 + 5) is
        // stored as 5.
        sharedPreUtils.putInt(SHARED_READ_SPEED,(int)speed);
    }

    public void setReadSpeedScroll(long speed) {
        sharedPreUtils.putInt(SHARED_READ_SPEED_SCROLL,(int)speed);
    }

    public int getReadSpeed() {
        // An unset speed reads as 5000; the scroll variant below defaults to 1000.
        return sharedPreUtils.getInt(SHARED_READ_SPEED,5000);
    }

    public int getReadSpeedScroll() {
        return sharedPreUtils.getInt(SHARED_READ_SPEED_SCROLL,1000);
    }

    public void setShangXiaSize(int shangXiaSize) {
        sharedPreUtils.putInt(SHARED_READ_SHANGXIA_SIZE,shangXiaSize);
    }
    public int getShangXiaSize() {
        return sharedPreUtils.getInt(SHARED_READ_SHANGXIA_SIZE, 0);
    }

    public void setZuoYouSize(int zuoYouSize) {
        sharedPreUtils.putInt(SHARED_READ_ZUOYOU_SIZE, zuoYouSize);
    }
    public int getZuoYouSize() {
        return sharedPreUtils.getInt(SHARED_READ_ZUOYOU_SIZE, 0);
    }

    public void setHuYan(int size) {
        sharedPreUtils.putInt(SHARED_READ_HUYAN, size);
    }
    public int getHuYan() {
        return sharedPreUtils.getInt(SHARED_READ_HUYAN, 0);
    }

    public void setHangSize(int hangSize) {
        sharedPreUtils.putInt(SHARED_READ_HANG_SIZE,hangSize);
    }

    public int getHangSize() {
        // Defaults when unset: hang size 10 here, duan 15 below, and text size 16 in getTextSize.
        return sharedPreUtils.getInt(SHARED_READ_HANG_SIZE, 10);
    }

    public void setDuan(int duan) {
        sharedPreUtils.putInt(SHARED_READ_DUAN,duan);
    }
    public int getDuan() {
        return sharedPreUtils.getInt(SHARED_READ_DUAN, 15);
    }

    public void setReadBg(String color) {
        sharedPreUtils.putString(SHARED_READ_BG_THEME,color);
    }

    public String getReadBg() {
        // No default is passed, so SharedPreUtils.getString decides what an unset key returns; the
        // same holds for the other string getters.
        return sharedPreUtils.getString(SHARED_READ_BG_THEME);
    }

    public void setReadTextColor(String color) {
        sharedPreUtils.putString(SHARED_READ_TEXT_THEME,color);
    }

    public String getReadTextColor() {
        return sharedPreUtils.getString(SHARED_READ_TEXT_THEME);
    }

    public void setUpData(boolean isUpdata) {
        sharedPreUtils.putBoolean(SHARED_READ_UPDATA,isUpdata);
    }

    public void setAllClick(boolean checked) {
        sharedPreUtils.putBoolean(SHARED_READ_ALL_CLICK,checked);
    }

    public boolean getAllClick() {
        return sharedPreUtils.getBoolean(SHARED_READ_ALL_CLICK, false);
    }

    public boolean getUpdata() {
        // Unlike most flags here, this one reads as true when unset.
        return sharedPreUtils.getBoolean(SHARED_READ_UPDATA, true);
    }

    public void setUpdataSource(String source) {
        sharedPreUtils.putString(SHARED_READ_SOURCE,source);
    }

    public void setUpdataMethod(int updataMethod) {
        sharedPreUtils.putInt(SHARED_UPDATA_METHOD,updataMethod);
    }

    public int getUpdataMethod() {
        return sharedPreUtils.getInt(SHARED_UPDATA_METHOD,0);
    }

    public String getUpdataSource() {
        return sharedPreUtils.getString(SHARED_READ_SOURCE);
    }

    public void setReadBackground(int theme) {
        sharedPreUtils.putInt(SHARED_READ_BG, theme);
    }

    public void setBrightness(int brightness){
        sharedPreUtils.putInt(SHARED_READ_BRIGHTNESS, brightness);
    }

    public void setAutoBrightness(boolean auto){
        sharedPreUtils.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, auto);
    }

    public void setFan(boolean fan) {
        sharedPreUtils.putBoolean(SHARED_READ_FAN, fan);
    }

    public boolean getFan() {
        return sharedPreUtils.getBoolean(SHARED_READ_FAN, false);
    }

    public void setDefaultTextSize(boolean defaultSize){
        sharedPreUtils.putBoolean(SHARED_READ_IS_TEXT_DEFAULT, defaultSize);
    }

    public void setSharedReadTime(int time){
        sharedPreUtils.putInt(SHARED_READ_TIME, time);
    }

    public int getSharedReadTime(){
        return sharedPreUtils.getInt(SHARED_READ_TIME, 0);
    }


    public void setTextSize(int textSize) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    public void setPageMode(int pageMode){
        sharedPreUtils.putInt(SHARED_READ_PAGE_MODE, pageMode);
    }

    public void setNightMode(Activity activity, boolean isNightMode){
        // Only the flag is stored here; getNightModel is what turns it into a screen brightness.
        sharedPreUtils.putBoolean(SHARED_READ_NIGHT_MODE, isNightMode);
    }

    public int getBrightness(){
        return sharedPreUtils.getInt(SHARED_READ_BRIGHTNESS, 0);
    }

    public int getBrightnessNight(){
        // Night brightness reads as NIGHT_MODE (5) until setSharedReadBrightnessNight stores a
        // value.
        return sharedPreUtils.getInt(SHARED_READ_BRIGHTNESS_NIGHT, NIGHT_MODE);
    }

    public void setSharedReadBrightnessNight(int brightness){
        sharedPreUtils.putInt(SHARED_READ_BRIGHTNESS_NIGHT, brightness);
    }

    public boolean isBrightnessAuto(){
        // Automatic brightness counts as on until it is set to false.
        return sharedPreUtils.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, true);
    }

    public boolean isBattery() {
        return sharedPreUtils.getBoolean(SHARED_READ_BATTERY, false);
    }

    public void setBattery(boolean isBattery) {
        sharedPreUtils.putBoolean(SHARED_READ_BATTERY, isBattery);
    }

    public int getTextSize() {
        return sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, 16);
    }

    public boolean isDefaultTextSize(){
        return sharedPreUtils.getBoolean(SHARED_READ_IS_TEXT_DEFAULT, false);
    }

    public int getPageMode(){
        // An unset page mode reads as PAGE_MODE_NONE.
        return sharedPreUtils.getInt(SHARED_READ_PAGE_MODE, PageView.PAGE_MODE_NONE);
    }

    public int getReadBgTheme(){
        return sharedPreUtils.getInt(SHARED_READ_BG,READ_BG_DEFAULT);
    }

    public boolean isNightMode(){
        return sharedPreUtils.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage){
        sharedPreUtils.putBoolean(SHARED_READ_VOLUME_TURN_PAGE, volumeTurnPage);
    }

    public void getNightModel(Activity activity) {
        // Below Android M this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isNightMode = sharedPreUtils.getBoolean(SHARED_READ_NIGHT_MODE, false);
            if (isNightMode) {
                // In night mode the fixed NIGHT_MODE value is applied rather than
                // getBrightnessNight, so a value stored with setSharedReadBrightnessNight does not
                // change this path.
                BrightnessUtils.setBrightness(activity, NIGHT_MODE);
            } else {
                // getInstance returns this same singleton, so this applies the stored day
                // brightness, which is 0 when never set.
                BrightnessUtils.setBrightness(activity, ReadSettingManager.getInstance().getBrightness());
            }
        }
    }

    public boolean isVolumeTurnPage(){
        // Volume-key page turning counts as on until it is set to false.
        return sharedPreUtils.getBoolean(SHARED_READ_VOLUME_TURN_PAGE, true);
    }

    public void setFullScreen(boolean fullScreen){
        sharedPreUtils.putBoolean(SHARED_READ_FULL_SCREEN, fullScreen);
    }

    public boolean isFullScreen(){
        return sharedPreUtils.getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    public int getTextType() {
        // Type 0 is returned when none is stored. The matching name is kept under its own key,
        // SHARED_LOCAL_TEXT_TYPE_NAME, and setTextType does not change it.
        return sharedPreUtils.getInt(SHARED_READ_TEXT_TYPE,0);
    }

    public void setTextType(int type) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_TYPE,type);
    }

    public void setTextTypeName(String name) {
        sharedPreUtils.putString(SHARED_LOCAL_TEXT_TYPE_NAME,name);
    }

    public String getTextTypeName() {
        return sharedPreUtils.getString(SHARED_LOCAL_TEXT_TYPE_NAME);
    }
}
