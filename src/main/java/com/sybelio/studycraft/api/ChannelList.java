/*
 * Parses a channel-list response into two lists of Channel records, the full list under "channels"
 * and an optional list under "hots". Each array element is taken as text and handed to
 * Channel.parseRawData, which returns null for empty or malformed text; those nulls are skipped,
 * so both lists hold only parsed channels. A missing or broken "channels" entry sets error code
 * 2002, while a problem in "hots" alone leaves the hot list empty and still ends with code 0.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelList extends BaseResponse {

    /**
     * Both lists start empty, so the getters return a list even when the matching key was absent
     * or could not be parsed.
     */
    private List<Channel> channels = new ArrayList<Channel>();
    private List<Channel> hots = new ArrayList<Channel>();

    public final List<Channel> getChannels() {
        return channels;
    }

    public final void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public final List<Channel> getHots() {
        return hots;
    }

    public final void setHots(List<Channel> hots) {
        this.hots = hots;
    }

    public static ChannelList parseRawData(String responseString) {

        // Input rejected by StringUtils.isNotEmpty gives null, not an object carrying an error
        // code.
        if (!StringUtils.isNotEmpty(responseString))
            return null;
        ChannelList data = new ChannelList();

        try {
            JSONObject jsonObj = new JSONObject(responseString);
            // The channels value is fetched as a string and parsed again as an array; a missing
            // key throws JSONException and ends in 2002.
            JSONArray channelsArray = new JSONArray(jsonObj.getString("channels"));

            Channel channel;
            List<Channel> channels = new ArrayList<ChannelList.Channel>();
            for (int i = 0; i < channelsArray.length(); i++) {
                channel = Channel.parseRawData(channelsArray.getString(i));
                if (channel != null)
                    channels.add(channel);
            }
            data.setChannels(channels);

            JSONArray hostChannelArray;
            // The inner try keeps hots optional: an absent key gives optString's empty string,
            // which cannot be parsed as an array, so the JSONException stops here and the default
            // empty hot list stays.
            try {
                hostChannelArray = new JSONArray(jsonObj.optString("hots"));
                List<Channel> hots = new ArrayList<Channel>();
                for (int i = 0; i < hostChannelArray.length(); i++) {
                    channel = Channel.parseRawData(hostChannelArray.getString(i));
                    if (channel != null)
                        hots.add(channel);
                }
                data.setHots(hots);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            data.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            // parse failure
            data.setErrorCode(2002);

        }
        return data;
    }

    /**
     * All fields are set once in the constructor and exposed only through getters; the follower
     * and topic counts are kept as the server's strings, not numbers.
     */
    public static class Channel implements Serializable {

        private static final long serialVersionUID = -8959522305487434531L;

        private String channelId;
        private String channelName;
        private String creatorName;
        private String creatorId;
        private String followerCount;
        private String topicCount;
        private String pictureUrl;
        private int tip;

        public Channel(String channelId, String channelName, String creatorName, String creatorId, String followerCount, String topicCount, String pictureUrl, int tip) {
            super();
            this.channelId = channelId;
            this.channelName = channelName;
            this.creatorName = creatorName;
            this.creatorId = creatorId;
            this.followerCount = followerCount;
            this.topicCount = topicCount;
            this.pictureUrl = pictureUrl;
            this.tip = tip;
        }

        /**
         * Returns null both for input rejected by StringUtils.isNotEmpty and for text that is not
         * a JSON object; missing keys become empty strings and a missing tip becomes 0.
         */
        public static Channel parseRawData(String responseString) {

            if (!StringUtils.isNotEmpty(responseString))
                return null;
            try {
                JSONObject jsonObj = new JSONObject(responseString);
                Channel channel = new Channel(jsonObj.optString("channel_id"), jsonObj.optString("channel_name"), jsonObj.optString("creator_name"), jsonObj.optString("creator_id"),
                        jsonObj.optString("follower_count"), jsonObj.optString("topic_count"), jsonObj.optString("picture_url"), jsonObj.optInt("tip"));
                return channel;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public final String getChannelId() {
            return channelId;
        }

        public final String getChannelName() {
            return channelName;
        }

        public final String getCreatorName() {
            return creatorName;
        }

        public final String getCreatorId() {
            return creatorId;
        }

        public final String getFollowerCount() {
            return followerCount;
        }

        public final String getTopicCount() {
            return topicCount;
        }

        public final String getPictureUrl() {
            return pictureUrl;
        }

        public final int getTip() {
            return tip;
        }
    }
}
