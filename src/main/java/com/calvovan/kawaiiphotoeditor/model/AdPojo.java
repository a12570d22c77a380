/*
 * Plain holders that Gson fills by reflection from the ad settings answer: a status string plus a
 * Data block. Data nests the ad network ids and per-type priorities, the version details, and the
 * forced-update version and link. A key absent from the JSON leaves an object field null and an
 * int field 0. For example, an answer of {"status":"failed"}, with no data key, gives getData()
 * null. Nothing here checks values, so every caller must allow for missing blocks.
 */
package com.calvovan.kawaiiphotoeditor.model;

/**
 * The ad settings answer, mapped by Gson: field names are the JSON keys.
 */
public class AdPojo {

    /**
     * Kept as raw text. Nothing in this class interprets it.
     */
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private AdvertisementDetail advertisementDetail;
        private VersionDetail versionDetail;
        /**
         * Both stay strings. Any comparison of versions happens in the code reading this object.
         */
        private String latestForceVersion;
        private String appLink;

        public AdvertisementDetail getAdvertisementDetail() {
            return advertisementDetail;
        }

        public VersionDetail getVersionDetail() {
            return versionDetail;
        }

        public String getLatestForceVersion() {
            return latestForceVersion;
        }

        public String getAppLink() {
            return appLink;
        }
    }

    public static class AdvertisementDetail {
        private String googleAppId;
        private String bannerId;
        private String fullscreenId;
        private String rewardedId;
        private AdTypes googleAdPriority;
        private String facebookAppId;
        /**
         * Gson matches JSON keys to field names, not getter names. Renaming one of these fields
         * changes the key it reads, even if its getter keeps its name.
         */
        private String fBannerId;
        private String fFullscreenId;
        private String fRewardedId;
        private AdTypes facebookAdPriority;
        private PersonalAdTypes personalAdPriority;
        private AdTypes displayType;
        /**
         * Unlike the other settings, these two are JSON numbers. A missing key or a string value
         * cannot reach them as text.
         */
        private int fullscreenShowtime;
        private int rewardedShowtime;

        public String getGoogleAppId() {
            return googleAppId;
        }

        public String getBannerId() {
            return bannerId;
        }

        public String getFullscreenId() {
            return fullscreenId;
        }

        public String getRewardedId() {
            return rewardedId;
        }

        public AdTypes getGoogleAdPriority() {
            return googleAdPriority;
        }

        public String getFacebookAppId() {
            return facebookAppId;
        }

        public String getFBannerId() {
            return fBannerId;
        }

        public String getFFullscreenId() {
            return fFullscreenId;
        }

        public String getFRewardedId() {
            return fRewardedId;
        }

        public AdTypes getFacebookAdPriority() {
            return facebookAdPriority;
        }

        public PersonalAdTypes getPersonalAdPriority() {
            return personalAdPriority;
        }

        public AdTypes getDisplayType() {
            return displayType;
        }

        public int getFullscreenShowtime() {
            return fullscreenShowtime;
        }

        public int getRewardedShowtime() {
            return rewardedShowtime;
        }
    }

    /**
     * One value per ad type: a network's priority, or "1" where display type turns that type on.
     */
    public static class AdTypes {
        private String banner;
        private String fullscreen;
        private String rewarded;

        public String getBanner() {
            return banner;
        }

        public String getFullscreen() {
            return fullscreen;
        }

        public String getRewarded() {
            return rewarded;
        }
    }

    /**
     * Its third slot is unityRewarded rather than rewarded, so its JSON key differs from AdTypes'
     * third key.
     */
    public static class PersonalAdTypes {
        private String banner;
        private String fullscreen;
        private String unityRewarded;

        public String getBanner() {
            return banner;
        }

        public String getFullscreen() {
            return fullscreen;
        }

        public String getUnityRewarded() {
            return unityRewarded;
        }
    }

    /**
     * appForceUpdate is a String too, so any flag arrives as text.
     */
    public static class VersionDetail {
        private String appVersion;
        private String appForceUpdate;
        private String changeLog;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppForceUpdate() {
            return appForceUpdate;
        }

        public String getChangeLog() {
            return changeLog;
        }
    }
}
