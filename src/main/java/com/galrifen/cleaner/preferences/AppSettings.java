/*
 * Wraps the app's default SharedPreferences with typed getters and setters for alert toggles,
 * stored sizes, exit times, quiet-hour strings and per-feature thresholds. Every setter writes
 * through one editor created in the constructor and commits synchronously, ignoring the returned
 * result. Because every instance uses the default preferences file, a new AppSettings, such as the
 * one PackageChangeReceiver builds per broadcast, reads values another instance wrote. Getter
 * defaults apply only while a key has never been written.
 */
package com.galrifen.cleaner.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrifen.cleaner.server.campaign.CampaignHelper;
import com.galrifen.cleaner.util.TimeUtils;

public class AppSettings {

    private SharedPreferences preferences;
    /**
     * One editor is reused for every write. Each setter commits right after its put, so no setter
     * leaves a pending change for another.
     */
    private SharedPreferences.Editor editor;
    private CampaignHelper serverConfig;

    public AppSettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = preferences.edit();
        this.serverConfig = new CampaignHelper(context);
    }

    public void setNewAppAlert(boolean newAppAlert) {
        editor.putBoolean("new_app_alert", newAppAlert);
        editor.commit();
    }

    public void setLaunchCount(int launchCount) {
        editor.putInt("_launch_count", launchCount);
        editor.commit();
    }

    /**
     * Alert toggles default to true, so a feature counts as enabled until its setter stores false.
     * isDnd is the only toggle that defaults to false.
     */
    public boolean isHighJunk() {
        return preferences.getBoolean("high_junk", true);
    }

    public void setMissedSmsValue(boolean missedSmsValue) {
        editor.putBoolean("misssmsValue", missedSmsValue);
        editor.commit();
    }

    /**
     * Threshold setters take an int and store the long returned by TimeUtils.hoursToMillis. So
     * setRamThreshold(48) stores hoursToMillis(48) under _ram, and getRamThreshold later returns
     * that converted long, not 48.
     */
    public void setRamThreshold(int ramThreshold) {
        long rem = TimeUtils.hoursToMillis(ramThreshold);
        editor.putLong("_ram", rem);
        editor.commit();
    }

    public boolean isHighMem() {
        return preferences.getBoolean("high_mem", true);
    }

    public void setStorageThreshold(int junkThreshold) {
        long rem = TimeUtils.hoursToMillis(junkThreshold);
        editor.putLong("_storage", rem);
        editor.commit();
    }

    public long getImageThreshold() {
        return preferences.getLong("_image", 853200000L);
    }

    public void setTempThreshold(int tempThreshold) {
        long rem = TimeUtils.hoursToMillis(tempThreshold);
        editor.putLong("_temp", rem);
        editor.commit();
    }

    public boolean isImgDupAlert() {
        return preferences.getBoolean("img_dup_alert", true);
    }

    public long getJunkThreshold() {
        return preferences.getLong("_junk", 766800000L);
    }

    public long getBattery() {
        return preferences.getLong("battery", 0);
    }

    public long getExitCpuTime() {
        return preferences.getLong("_exit_cpu_Time_", 0);
    }

    public void setCache(long size)
    {
        editor.putLong("cache", size);
        editor.commit();
    }

    /**
     * Stored sizes such as cache, junk, ram, storage, temp and image_duplicate default to 0, so a
     * 0 also results when nothing was ever recorded.
     */
    public long getCache() {
        return preferences.getLong("cache", 0);
    }

    public void setHomeExitTime(long exitTime) {
        // Exit times are stored exactly as given; the matching getter returns 0 before the first
        // write.
        editor.putLong("home_exitTime_", exitTime);
        editor.commit();
    }

    public long getHomeExitTime() {
        return preferences.getLong("home_exitTime_", 0);
    }

    public void setImageDuplicate(long imageDuplicate){
        editor.putLong("image_duplicate",imageDuplicate);
        editor.commit();
    }

    public long getImageDuplicate(){
        return preferences.getLong("image_duplicate",0);
    }

    public void setJunk(long junk){
        editor.putLong("junk",junk);
        editor.commit();
    }

    public long getJunk(){
        return preferences.getLong("junk",0);
    }

    public void setRam(long ram){
        editor.putLong("ram",ram);
        editor.commit();
    }

    public long getRam(){
        return preferences.getLong("ram",0);
    }

    // set exit time for RAM Cleaner
    public void setExitRamTime(long exitRamTime) {
        editor.putLong("_exit_ram_Time_", exitRamTime);
        editor.commit();
    }

    // get exit time of RAM Cleaner
    public long getExitRamTime() {
        return preferences.getLong("_exit_ram_Time_", 0);
    }

    public void setStorage(long storage){
        editor.putLong("storage",storage);
        editor.commit();
    }

    public long getStorage(){
        return preferences.getLong("storage",0);
    }

    public void setTemp(long temp){
        editor.putLong("temp",temp);
        editor.commit();
    }

    public long getTemp(){
        return preferences.getLong("temp",0);
    }

    public int getLaunchCount() {
        return preferences.getInt("_launch_count", 0);
    }

    public boolean isLowAlert() {
        return preferences.getBoolean("low_alert", true);
    }

    public boolean isNewAppAlert() {
        return preferences.getBoolean("new_app_alert", true);
    }

    /**
     * Reads the key setRamThreshold writes. The key strings in both methods must stay identical,
     * or this getter keeps returning its default 172800000.
     */
    public long getRamThreshold() {
        return preferences.getLong("_ram", 172800000L);
    }

    public long getStorageThreshold() {
        return preferences.getLong("_storage", 594000000L);
    }

    public long getTempThreshold() {
        return preferences.getLong("_temp", 313200000L);
    }

    public boolean isMissedSmsValue() {
        return preferences.getBoolean("misssmsValue", true);
    }

    /**
     * Start and end times are stored as plain strings, with defaults 22:00 and 06:00 in the
     * getters; nothing here checks their format.
     */
    public void setEndTime(String sEndTime) {
        editor.putString("_end_time_", sEndTime);
        editor.commit();
    }

    public void setStartTime(String sStartTime) {
        editor.putString("_start_time_", sStartTime);
        editor.commit();
    }
    public String getStartTime() {
        return preferences.getString("_start_time_", "22:00");
    }

    public void setFullAlert(boolean fullAlert) {
        editor.putBoolean("full_alert", fullAlert);
        editor.commit();
    }

    public void setBatDrain(boolean batDrain) {
        editor.putBoolean("bat_drain", batDrain);
        editor.commit();
    }

    public void setDnd(boolean dnd) {
        editor.putBoolean("_dnd_", dnd);
        editor.commit();
    }

    public boolean isFullAlert() {
        return preferences.getBoolean("full_alert", true);
    }

    public void setHighCache(boolean highCache) {
        editor.putBoolean("high_cache", highCache);
        editor.commit();
    }

    public boolean isBatDrain() {
        return preferences.getBoolean("bat_drain", true);
    }

    public void setHighJunk(boolean highJunk) {
        editor.putBoolean("high_junk", highJunk);
        editor.commit();
    }

    public void setBatteryThreshold(int ramThreshold) {
        long rem = TimeUtils.hoursToMillis(ramThreshold);
        editor.putLong("_battery", rem);
        editor.commit();
    }

    public long getCacheThreshold() {
        return preferences.getLong("_cache", 406800000L);
    }

    public void setHighMem(boolean highMem) {
        editor.putBoolean("high_mem", highMem);
        editor.commit();
    }

    public void setCacheThreshold(int cacheThreshold) {
        long rem = TimeUtils.hoursToMillis(cacheThreshold);
        editor.putLong("_cache", rem);
        editor.commit();
    }

    /**
     * PackageChangeReceiver reads this on each install broadcast.
     */
    public boolean isDnd() {
        return preferences.getBoolean("_dnd_", false);
    }

    public void setImgDupAlert(boolean imgDupAlert) {
        editor.putBoolean("img_dup_alert", imgDupAlert);
        editor.commit();
    }

    public void setImageThreshold(int imageThreshold) {
        long rem = TimeUtils.hoursToMillis(imageThreshold);
        editor.putLong("_image", rem);
        editor.commit();
    }

    public String getEndTime() {
        return preferences.getString("_end_time_", "06:00");
    }

    public void setLowAlert(boolean lowAlert) {
        editor.putBoolean("low_alert", lowAlert);
        editor.commit();
    }

    public void setJunkThreshold(int junkThreshold) {
        // Converts first, like every threshold setter, so getJunkThreshold returns the converted
        // value or, if never written, 766800000.
        long rem = TimeUtils.hoursToMillis(junkThreshold);
        editor.putLong("_junk", rem);
        editor.commit();
    }

    // Check if highCache option is enabled or disabled.
    public boolean isHighCache() {
        return preferences.getBoolean("high_cache", true);
    }
}
