/*
 * Builds the sticker-group catalogues behind the InitImgDao methods, in three variants: a full set
 * of fifteen groups, a localized set of ten groups with hard-coded labels and per-item tags, and a
 * compact set of seven. Each method reads its group titles from string resources through the
 * stored Context. It then fills one ArrayList of MoodImgInfoModel per group, wraps each list in a
 * DayNightInfoModel1 and returns the groups in insertion order. The methods share nothing but the
 * Context, build fresh lists on every call and need no particular call order. Results are raw
 * Lists, so callers must cast each element to DayNightInfoModel1 themselves.
 */
package com.dalbelia.moodbar.service;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.MoodImgInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements InitImgDao with three getters that rebuild their whole data set from literals on
 * every call. Nothing is cached, so each call allocates new model objects, and a caller can change
 * a returned list without affecting later calls.
 */
public class InitIgData implements InitImgDao {

    /**
     * Every group title comes from this Context through getString. It must be non-null before any
     * getter runs, or the first getString throws NullPointerException. It is public and non-final,
     * so it can be reassigned after construction.
     */
    public Context context;

    public RecyclerView recyclerView;

    /**
     * Stores both references as given, without checks. A null context fails only later, when a
     * getter first calls getString.
     */
    public InitIgData(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns fifteen groups in a fixed order, each pairing a localized title with the literal
     * "ic_zoo_6" and its item list. Item names are plain strings here, so this code never checks
     * that a resource with that name exists.
     */
    @Override
    public List getMoodGroups() {
        // getString resolves against the current configuration, so these fifteen titles follow the
        // device language while the item names below stay fixed.
        final String bossCatEmoji = context.getString(R.string.boss_cat);
        final String bubbleGhost = context.getString(R.string.bubble_ghost);
        final String bossCatWorkday = context.getString(R.string.boss_cat_workday);
        final String puppyWorkday = context.getString(R.string.puppy_workday);
        final String comoEmoji = context.getString(R.string.como_emoji);
        final String littleQ = context.getString(R.string.little_q);
        final String moodbar = context.getString(R.string.moodbar);
        final String bossCatFace = context.getString(R.string.boss_cat_face);
        final String puppyFace = context.getString(R.string.puppy_face);
        final String bossCatWeather = context.getString(R.string.boss_cat_weather);
        final String blockhead = context.getString(R.string.blockhead);
        final String cuteFace = context.getString(R.string.cute_face);
        final String dinosaur = context.getString(R.string.dinosaur);
        final String monster = context.getString(R.string.monster);
        final String zoo = context.getString(R.string.zoo);
        // Twelve entries with suffixes 0 through 11 in order. Every item in this method gets an
        // empty second argument except those in the como emoji group.
        List bossCatEmojiList = new ArrayList();
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_0", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_1", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_2", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_3", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_4", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_5", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_6", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_7", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_8", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_9", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_10", ""));
        bossCatEmojiList.add(new MoodImgInfoModel("boss_cat_emoji_11", ""));
        // Nine entries in alphabetical order of the basic_ names. The localized and compact
        // variants list this group under names without the basic_ prefix, in a different order and
        // with twenty-seven entries instead of nine.
        List bubbleGhostList = new ArrayList();
        bubbleGhostList.add(new MoodImgInfoModel("basic_afraid", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_amazing", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_awkward", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_calm", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_curious", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_disgust", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_funny", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_happy", ""));
        bubbleGhostList.add(new MoodImgInfoModel("basic_sad", ""));
        // Ten entries numbered 1 to 10. Unlike the emoji group above, numbering starts at 1, so no
        // name here ends in 0.
        List bossCatWorkdayList = new ArrayList();
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_1", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_2", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_3", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_4", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_5", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_6", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_7", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_8", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_9", ""));
        bossCatWorkdayList.add(new MoodImgInfoModel("boss_cat_workday_10", ""));
        // Ten entries, dog_worklog_1 to dog_worklog_10, in ascending order.
        List puppyWorkdayList = new ArrayList();
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_1", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_2", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_3", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_4", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_5", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_6", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_7", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_8", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_9", ""));
        puppyWorkdayList.add(new MoodImgInfoModel("dog_worklog_10", ""));
        List comoEmojiList = new ArrayList();
        // This is the only group in this method with non-empty second values. The first six labels
        // are distinct, while indices 6 through 11 all carry "scared", so a label does not pick
        // out one item.
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_0", "haha"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_1", "happy"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_2", "good"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_3", "calm"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_4", "zany"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_5", "smilence"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_6", "scared"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_7", "scared"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_8", "scared"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_9", "scared"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_10", "scared"));
        comoEmojiList.add(new MoodImgInfoModel("como_emoji_11", "scared"));
        List littleQList = new ArrayList();
        // Nine entries that mix two naming schemes: four iclittleq names with the even suffixes 0,
        // 2, 4 and 6, then five blusher_ names.
        littleQList.add(new MoodImgInfoModel("iclittleq0", ""));
        littleQList.add(new MoodImgInfoModel("iclittleq2", ""));
        littleQList.add(new MoodImgInfoModel("iclittleq4", ""));
        littleQList.add(new MoodImgInfoModel("iclittleq6", ""));
        littleQList.add(new MoodImgInfoModel("blusher_awful", ""));
        littleQList.add(new MoodImgInfoModel("blusher_bad", ""));
        littleQList.add(new MoodImgInfoModel("blusher_good", ""));
        littleQList.add(new MoodImgInfoModel("blusher_meh", ""));
        littleQList.add(new MoodImgInfoModel("blusher_rad", ""));
        // Seven entries, not in alphabetical order: haha, meh and rad come before awful, bad, cry
        // and good, and the ArrayList keeps this order.
        List moodbarList = new ArrayList();
        moodbarList.add(new MoodImgInfoModel("mood_haha", ""));
        moodbarList.add(new MoodImgInfoModel("mood_meh", ""));
        moodbarList.add(new MoodImgInfoModel("mood_rad", ""));
        moodbarList.add(new MoodImgInfoModel("mood_awful", ""));
        moodbarList.add(new MoodImgInfoModel("mood_bad", ""));
        moodbarList.add(new MoodImgInfoModel("mood_cry", ""));
        moodbarList.add(new MoodImgInfoModel("mood_good", ""));
        // Five entries using the suffixes awful, bad, good, meh and rad in alphabetical order.
        List bossCatFaceList = new ArrayList();
        bossCatFaceList.add(new MoodImgInfoModel("boss_cat_awful", ""));
        bossCatFaceList.add(new MoodImgInfoModel("boss_cat_bad", ""));
        bossCatFaceList.add(new MoodImgInfoModel("boss_cat_good", ""));
        bossCatFaceList.add(new MoodImgInfoModel("boss_cat_meh", ""));
        bossCatFaceList.add(new MoodImgInfoModel("boss_cat_rad", ""));
        // Mirrors the boss cat face group entry for entry with the puppy_ prefix, so both groups
        // have five items in the same suffix order.
        List puppyFaceList = new ArrayList();
        puppyFaceList.add(new MoodImgInfoModel("puppy_awful", ""));
        puppyFaceList.add(new MoodImgInfoModel("puppy_bad", ""));
        puppyFaceList.add(new MoodImgInfoModel("puppy_good", ""));
        puppyFaceList.add(new MoodImgInfoModel("puppy_meh", ""));
        puppyFaceList.add(new MoodImgInfoModel("puppy_rad", ""));
        // The largest group in this method, with twenty-six weather names in alphabetical order
        // from breezy to windy.
        List bossCatWeatherList = new ArrayList();
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_breezy", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_clear", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_cloudy_clear", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_foggy", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_frost", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_hail", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_heavy_rain", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_heavy_snow", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_hot", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_hurricane", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_light_rain", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_light_snow", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_moderate_rain", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_moderate_rain_sunny", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_moderate_snow", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_partly_cloudy", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_rain_hail", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_rain_snow", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_sandstorm", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_smog", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_sunflurries", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_sunny_cloudy", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_thunderstorm", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_thunderstorm_sunny", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_umbrella", ""));
        bossCatWeatherList.add(new MoodImgInfoModel("boss_cat_weather_windy", ""));
        // Eight entries: five block_ names ordered rad down to awful, followed by three iccoke
        // names with the suffixes 4, 2 and 7 in that order.
        List blockheadList = new ArrayList();
        blockheadList.add(new MoodImgInfoModel("block_rad", ""));
        blockheadList.add(new MoodImgInfoModel("block_meh", ""));
        blockheadList.add(new MoodImgInfoModel("block_good", ""));
        blockheadList.add(new MoodImgInfoModel("block_bad", ""));
        blockheadList.add(new MoodImgInfoModel("block_awful", ""));
        blockheadList.add(new MoodImgInfoModel("iccoke4", ""));
        blockheadList.add(new MoodImgInfoModel("iccoke2", ""));
        blockheadList.add(new MoodImgInfoModel("iccoke7", ""));
        // Twelve icdaidai names. The suffixes skip 1, 3, 8, 14 and 15, so the group is not a
        // contiguous range.
        List cuteFaceList = new ArrayList();
        cuteFaceList.add(new MoodImgInfoModel("icdaidai0", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai2", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai4", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai5", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai6", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai7", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai9", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai10", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai11", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai12", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai13", ""));
        cuteFaceList.add(new MoodImgInfoModel("icdaidai16", ""));
        // Nine entries: suffixes 0 through 7 in sequence, then 23.
        List dinosaurList = new ArrayList();
        dinosaurList.add(new MoodImgInfoModel("icdinosaur0", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur1", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur2", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur3", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur4", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur5", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur6", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur7", ""));
        dinosaurList.add(new MoodImgInfoModel("icdinosaur23", ""));
        // Ten entries, icmonster0 to icmonster9, contiguous and in order.
        List monsterList = new ArrayList();
        monsterList.add(new MoodImgInfoModel("icmonster0", ""));
        monsterList.add(new MoodImgInfoModel("icmonster1", ""));
        monsterList.add(new MoodImgInfoModel("icmonster2", ""));
        monsterList.add(new MoodImgInfoModel("icmonster3", ""));
        monsterList.add(new MoodImgInfoModel("icmonster4", ""));
        monsterList.add(new MoodImgInfoModel("icmonster5", ""));
        monsterList.add(new MoodImgInfoModel("icmonster6", ""));
        monsterList.add(new MoodImgInfoModel("icmonster7", ""));
        monsterList.add(new MoodImgInfoModel("icmonster8", ""));
        monsterList.add(new MoodImgInfoModel("icmonster9", ""));
        // Nine entries. The suffixes 1 and 8 are absent, and the last name has no suffix at all.
        List zooList = new ArrayList();
        zooList.add(new MoodImgInfoModel("iczoo0", ""));
        zooList.add(new MoodImgInfoModel("iczoo2", ""));
        zooList.add(new MoodImgInfoModel("iczoo3", ""));
        zooList.add(new MoodImgInfoModel("iczoo4", ""));
        zooList.add(new MoodImgInfoModel("iczoo5", ""));
        zooList.add(new MoodImgInfoModel("iczoo6", ""));
        zooList.add(new MoodImgInfoModel("iczoo7", ""));
        zooList.add(new MoodImgInfoModel("iczoo9", ""));
        zooList.add(new MoodImgInfoModel("iczoo", ""));
        // The group order in the result is the order in which the fifteen add calls run, from the
        // boss cat emoji group through to the zoo group.
        List lists = new ArrayList();
        // Logs the Context's string form at info level under this tag, once per call; it has no
        // effect on the returned data.
        Log.i("DayNightInfoModel1", "------" + context);
        // Every group in this method gets the same second argument, "ic_zoo_6", so that value
        // cannot tell groups apart; only the localized title in the first argument differs.
        lists.add(new DayNightInfoModel1(bossCatEmoji, "ic_zoo_6", bossCatEmojiList));
        lists.add(new DayNightInfoModel1(bubbleGhost, "ic_zoo_6", bubbleGhostList));
        lists.add(new DayNightInfoModel1(bossCatWorkday, "ic_zoo_6", bossCatWorkdayList));
        lists.add(new DayNightInfoModel1(puppyWorkday, "ic_zoo_6", puppyWorkdayList));
        lists.add(new DayNightInfoModel1(comoEmoji, "ic_zoo_6", comoEmojiList));
        lists.add(new DayNightInfoModel1(littleQ, "ic_zoo_6", littleQList));
        lists.add(new DayNightInfoModel1(moodbar, "ic_zoo_6", moodbarList));
        lists.add(new DayNightInfoModel1(bossCatFace, "ic_zoo_6", bossCatFaceList));
        lists.add(new DayNightInfoModel1(puppyFace, "ic_zoo_6", puppyFaceList));
        lists.add(new DayNightInfoModel1(bossCatWeather, "ic_zoo_6", bossCatWeatherList));
        lists.add(new DayNightInfoModel1(blockhead, "ic_zoo_6", blockheadList));
        lists.add(new DayNightInfoModel1(cuteFace, "ic_zoo_6", cuteFaceList));
        lists.add(new DayNightInfoModel1(dinosaur, "ic_zoo_6", dinosaurList));
        lists.add(new DayNightInfoModel1(monster, "ic_zoo_6", monsterList));
        lists.add(new DayNightInfoModel1(zoo, "ic_zoo_6", zooList));

        // Example: the caller receives 15 groups. The first holds 12 items, and the weather group,
        // tenth in the list, holds 26.
        return lists;
    }

    /**
     * Returns ten groups whose second argument is a hard-coded label literal in place of the
     * shared "ic_zoo_6", and whose items carry tag strings. Titles still come from resources,
     * including the christmas string that only this variant reads.
     */
    @Override
    public List getLocalizedMoodGroups() {
        final String bubbleGhost = context.getString(R.string.bubble_ghost);
        final String cuteFace = context.getString(R.string.cute_face);
        final String dinosaur = context.getString(R.string.dinosaur);
        final String littleQ = context.getString(R.string.little_q);
        final String blockhead = context.getString(R.string.blockhead);
        final String monster = context.getString(R.string.monster);
        final String zoo = context.getString(R.string.zoo);
        // Only this method reads the christmas string; the other two variants have no Christmas
        // group.
        final String christmas = context.getString(R.string.christmas);

        List newYearList = new ArrayList();
        newYearList.add(new MoodImgInfoModel("png", "newyear"));
        newYearList.add(new MoodImgInfoModel("png", "newyear"));
        newYearList.add(new MoodImgInfoModel("png", "newyear"));
        List energyBoostList = new ArrayList();
        energyBoostList.add(new MoodImgInfoModel("png", "newyear"));
        energyBoostList.add(new MoodImgInfoModel("png", "newyear"));
        energyBoostList.add(new MoodImgInfoModel("png", "newyear"));
        // Twenty-seven entries that mix plain names with ic_dinosaur_8 through ic_dinosaur_22.
        // Several tags repeat, for example angry on two items and macaron on two, so one tag can
        // map to more than one image.
        List bubbleGhostList = new ArrayList();
        bubbleGhostList.add(new MoodImgInfoModel("happy", "happy"));
        bubbleGhostList.add(new MoodImgInfoModel("calm", "good"));
        bubbleGhostList.add(new MoodImgInfoModel("funny", "smug"));
        bubbleGhostList.add(new MoodImgInfoModel("proud", "excited"));
        bubbleGhostList.add(new MoodImgInfoModel("curious", "surprise"));
        bubbleGhostList.add(new MoodImgInfoModel("amazing", "astonished"));
        bubbleGhostList.add(new MoodImgInfoModel("disgust", "disgust"));
        bubbleGhostList.add(new MoodImgInfoModel("afraid", "scared"));
        bubbleGhostList.add(new MoodImgInfoModel("sad", "sad"));
        bubbleGhostList.add(new MoodImgInfoModel("cardialgia", "crying"));
        bubbleGhostList.add(new MoodImgInfoModel("angry", "angry"));
        bubbleGhostList.add(new MoodImgInfoModel("bottle", "angry"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_8", "heart"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_9", "baby_bottle"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_10", "star"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_11", "airplane"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_12", "love"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_13", "yhe"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_14", "music"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_15", "flower"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_16", "bubble"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_17", "macaron"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_18", "macaron"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_19", "rainbow"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_20", "tie"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_21", "grass"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_22", "red_flower"));
        List cuteFaceList = new ArrayList();
        // Sixteen entries with suffixes out of numeric order. The first eight have distinct tags,
        // and the last eight all share on_looker.
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_11", "happy"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_4", "good"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_5", "calm"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_9", "afraid"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_10", "anxiety"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_13", "nerd"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_6", "rolling_eyes"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_7", "winking"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_2", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_0", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_1", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_8", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_3", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_12", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_14", "on_looker"));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_15", "on_looker"));
        // Eight entries, of which the last three (suffixes 5, 7 and 1) all carry sleeping. The
        // compact variant repeats this list without ic_dinosaur_1.
        List dinosaurList = new ArrayList();
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_0", "playfulness"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_3", "let_me_see"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_6", "love"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_2", "hi"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_4", "bye"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_5", "sleeping"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_7", "sleeping"));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_1", "sleeping"));
        // Seven entries. The last two, ic_little_q2 and ic_little_q1, share the sad tag.
        List littleQList = new ArrayList();
        littleQList.add(new MoodImgInfoModel("ic_little_q4", "happy"));
        littleQList.add(new MoodImgInfoModel("ic_little_q6", "good"));
        littleQList.add(new MoodImgInfoModel("ic_little_q0", "smug"));
        littleQList.add(new MoodImgInfoModel("ic_little_q3", "confounded"));
        littleQList.add(new MoodImgInfoModel("ic_little_q5", "meh"));
        littleQList.add(new MoodImgInfoModel("ic_little_q2", "sad"));
        littleQList.add(new MoodImgInfoModel("ic_little_q1", "sad"));
        // Ten entries whose tags follow the same pattern as the como emoji labels in the full
        // variant: haha, happy, good, calm, zany, smilence, then scared four times.
        List blockheadList = new ArrayList();
        blockheadList.add(new MoodImgInfoModel("ic_coke_5", "haha"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_2", "happy"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_7", "good"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_0", "calm"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_4", "zany"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_3", "smilence"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_6", "scared"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_1", "scared"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_8", "scared"));
        blockheadList.add(new MoodImgInfoModel("ic_coke_9", "scared"));
        // Ten entries, each with its own tag; unlike most groups in this method, no tag repeats.
        List monsterList = new ArrayList();
        monsterList.add(new MoodImgInfoModel("ic_monster_3", "haha"));
        monsterList.add(new MoodImgInfoModel("ic_monster_0", "happy"));
        monsterList.add(new MoodImgInfoModel("ic_monster_5", "good"));
        monsterList.add(new MoodImgInfoModel("ic_monster_6", "surrender"));
        monsterList.add(new MoodImgInfoModel("ic_monster_8", "im_full"));
        monsterList.add(new MoodImgInfoModel("ic_monster_7", "bye"));
        monsterList.add(new MoodImgInfoModel("ic_monster_9", "playfulness"));
        monsterList.add(new MoodImgInfoModel("ic_monster_1", "shock"));
        monsterList.add(new MoodImgInfoModel("ic_monster_4", "angry"));
        monsterList.add(new MoodImgInfoModel("ic_monster_2", "one_eye"));
        // Seven entries. ic_zoo_6, the name passed as every group's second argument in the other
        // two methods, appears here as an ordinary item tagged excited, and the last two items
        // share angry.
        List zooList = new ArrayList();
        zooList.add(new MoodImgInfoModel("ic_zoo_5", "haha"));
        zooList.add(new MoodImgInfoModel("ic_zoo_0", "happy"));
        zooList.add(new MoodImgInfoModel("ic_zoo_6", "excited"));
        zooList.add(new MoodImgInfoModel("ic_zoo_2", "good"));
        zooList.add(new MoodImgInfoModel("ic_zoo_4", "calm"));
        zooList.add(new MoodImgInfoModel("ic_zoo_3", "angry"));
        zooList.add(new MoodImgInfoModel("ic_zoo_1", "angry"));
        // Nine entries numbered 0 to 8 in order. The tags run haha, happy, excited, good and calm,
        // then angry for the final four.
        List christmasList = new ArrayList();
        christmasList.add(new MoodImgInfoModel("ic_christmas_0", "haha"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_1", "happy"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_2", "excited"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_3", "good"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_4", "calm"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_5", "angry"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_6", "angry"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_7", "angry"));
        christmasList.add(new MoodImgInfoModel("ic_christmas_8", "angry"));
        // Second copy of the Christmas set; built but never added to the result
        List christmasCopyList = new ArrayList();
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_0", "haha"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_1", "happy"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_2", "excited"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_3", "good"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_4", "calm"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_5", "angry"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_6", "angry"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_7", "angry"));
        christmasCopyList.add(new MoodImgInfoModel("ic_christmas_8", "angry"));

        // The result holds ten groups. Each add pairs a resource title with a hard-coded label
        // literal, which stays the same whatever the device language.
        List lists = new ArrayList();
        lists.add(new DayNightInfoModel1(bubbleGhost, "新年快乐", newYearList));
        // This log call runs after the first group has been added; it reads only the context and
        // does not change the returned list.
        Log.i("DayNightInfoModel1", "------" + context);
        lists.add(new DayNightInfoModel1(bubbleGhost, "能量补给站", energyBoostList));
        lists.add(new DayNightInfoModel1(cuteFace, "脸萌", cuteFaceList));
        lists.add(new DayNightInfoModel1(dinosaur, "恐龙", dinosaurList));
        lists.add(new DayNightInfoModel1(littleQ, "小Q", littleQList));
        lists.add(new DayNightInfoModel1(blockhead, "马戏人", blockheadList));
        lists.add(new DayNightInfoModel1(monster, "怪兽", monsterList));
        lists.add(new DayNightInfoModel1(zoo, "动物园", zooList));
        lists.add(new DayNightInfoModel1(christmas, "圣诞节", christmasList));
        // The bubble ghost group is added last here, while the compact variant puts it first, so
        // index positions cannot be swapped between variants.
        lists.add(new DayNightInfoModel1(bubbleGhost, "气泡鬼", bubbleGhostList));
        // Example: 10 groups come back, holding 3, 3, 16, 8, 7, 10, 10, 7, 9 and 27 items in that
        // order.
        return lists;
    }

    /**
     * Returns seven groups that reuse the localized variant's item names, without the new-year,
     * energy and Christmas groups. Outside the bubble ghost group every item gets an empty second
     * argument, and each title is paired with "ic_zoo_6" again.
     */
    @Override
    public List getCompactMoodGroups() {
        // Reads the same title keys as the localized variant except christmas, which is not read
        // here.
        final String bubbleGhost = context.getString(R.string.bubble_ghost);
        final String cuteFace = context.getString(R.string.cute_face);
        final String dinosaur = context.getString(R.string.dinosaur);
        final String littleQ = context.getString(R.string.little_q);
        final String blockhead = context.getString(R.string.blockhead);
        final String monster = context.getString(R.string.monster);
        final String zoo = context.getString(R.string.zoo);

        // Matches the localized bubble ghost list entry for entry, names and tags alike. A change
        // to one must be copied to the other to keep the two variants matching.
        List bubbleGhostList = new ArrayList();
        bubbleGhostList.add(new MoodImgInfoModel("happy", "happy"));
        bubbleGhostList.add(new MoodImgInfoModel("calm", "good"));
        bubbleGhostList.add(new MoodImgInfoModel("funny", "smug"));
        bubbleGhostList.add(new MoodImgInfoModel("proud", "excited"));
        bubbleGhostList.add(new MoodImgInfoModel("curious", "surprise"));
        bubbleGhostList.add(new MoodImgInfoModel("amazing", "astonished"));
        bubbleGhostList.add(new MoodImgInfoModel("disgust", "disgust"));
        bubbleGhostList.add(new MoodImgInfoModel("afraid", "scared"));
        bubbleGhostList.add(new MoodImgInfoModel("sad", "sad"));
        bubbleGhostList.add(new MoodImgInfoModel("cardialgia", "crying"));
        bubbleGhostList.add(new MoodImgInfoModel("angry", "angry"));
        bubbleGhostList.add(new MoodImgInfoModel("bottle", "angry"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_8", "heart"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_9", "baby_bottle"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_10", "star"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_11", "airplane"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_12", "love"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_13", "yhe"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_14", "music"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_15", "flower"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_16", "bubble"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_17", "macaron"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_18", "macaron"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_19", "rainbow"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_20", "tie"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_21", "grass"));
        bubbleGhostList.add(new MoodImgInfoModel("ic_dinosaur_22", "red_flower"));
        // The same sixteen names, in the same order, as the localized cute face list, but with
        // empty second arguments.
        List cuteFaceList = new ArrayList();
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_11", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_4", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_5", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_9", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_10", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_13", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_6", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_7", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_2", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_0", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_1", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_8", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_3", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_12", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_14", ""));
        cuteFaceList.add(new MoodImgInfoModel("ic_daidai_15", ""));
        // Seven entries: the localized dinosaur order without its last name, ic_dinosaur_1.
        List dinosaurList = new ArrayList();
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_0", ""));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_3", ""));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_6", ""));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_2", ""));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_4", ""));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_5", ""));
        dinosaurList.add(new MoodImgInfoModel("ic_dinosaur_7", ""));
        // The same seven names, in the same order, as the localized little Q group, with empty
        // second arguments.
        List littleQList = new ArrayList();
        littleQList.add(new MoodImgInfoModel("ic_little_q4", ""));
        littleQList.add(new MoodImgInfoModel("ic_little_q6", ""));
        littleQList.add(new MoodImgInfoModel("ic_little_q0", ""));
        littleQList.add(new MoodImgInfoModel("ic_little_q3", ""));
        littleQList.add(new MoodImgInfoModel("ic_little_q5", ""));
        littleQList.add(new MoodImgInfoModel("ic_little_q2", ""));
        littleQList.add(new MoodImgInfoModel("ic_little_q1", ""));
        // The same ten ic_coke names, in the same order, as the localized blockhead list; the
        // monster list below likewise keeps the localized order of its ten names.
        List blockheadList = new ArrayList();
        blockheadList.add(new MoodImgInfoModel("ic_coke_5", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_2", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_7", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_0", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_4", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_3", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_6", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_1", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_8", ""));
        blockheadList.add(new MoodImgInfoModel("ic_coke_9", ""));
        List monsterList = new ArrayList();
        monsterList.add(new MoodImgInfoModel("ic_monster_3", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_0", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_5", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_6", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_8", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_7", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_9", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_1", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_4", ""));
        monsterList.add(new MoodImgInfoModel("ic_monster_2", ""));
        // The same seven ic_zoo names, in the same order, as the localized zoo list, including
        // ic_zoo_6 as the third item.
        List zooList = new ArrayList();
        zooList.add(new MoodImgInfoModel("ic_zoo_5", ""));
        zooList.add(new MoodImgInfoModel("ic_zoo_0", ""));
        zooList.add(new MoodImgInfoModel("ic_zoo_6", ""));
        zooList.add(new MoodImgInfoModel("ic_zoo_2", ""));
        zooList.add(new MoodImgInfoModel("ic_zoo_4", ""));
        zooList.add(new MoodImgInfoModel("ic_zoo_3", ""));
        zooList.add(new MoodImgInfoModel("ic_zoo_1", ""));
        // The group order is bubble ghost, cute face, dinosaur, little Q, blockhead, monster, then
        // zoo, in the order of the add calls.
        List lists = new ArrayList();
        Log.i("DayNightInfoModel1", "------" + context);
        lists.add(new DayNightInfoModel1(bubbleGhost, "ic_zoo_6", bubbleGhostList));
        lists.add(new DayNightInfoModel1(cuteFace, "ic_zoo_6", cuteFaceList));
        lists.add(new DayNightInfoModel1(dinosaur, "ic_zoo_6", dinosaurList));
        lists.add(new DayNightInfoModel1(littleQ, "ic_zoo_6", littleQList));
        lists.add(new DayNightInfoModel1(blockhead, "ic_zoo_6", blockheadList));
        lists.add(new DayNightInfoModel1(monster, "ic_zoo_6", monsterList));
        lists.add(new DayNightInfoModel1(zoo, "ic_zoo_6", zooList));
        // Example: 7 groups come back, holding 27, 16, 7, 7, 10, 10 and 7 items.
        return lists;
    }
}
