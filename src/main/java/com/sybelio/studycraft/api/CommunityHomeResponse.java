/*
 * Parses the community home reply into a banner, the followed groups, a flat list of further
 * groups under category headings, and book entries. parseRawData fills local lists from the
 * "myfollows", "more" and "books" arrays and only assigns them, with code 0, once all three parse.
 * GroupItem.parseRawData turns each group object into a GroupItem with integer flags mapped to
 * booleans.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHomeResponse extends BaseResponse {

	private List<GroupItem> follows = new ArrayList<GroupItem>();
 
	/**
	 * Mixed list: each category name (a String) is followed by the GroupItem objects of that
	 * category, so readers must check element types.
	 */
	private List<Object> moreGroups = new ArrayList<Object>();
	
	private List<BookEntry> books = new ArrayList<BookEntry>();
	private AdResponseData.AdInfo banner = new AdResponseData.AdInfo();
	
	public AdResponseData.AdInfo getBanner() {
		return banner;
	}

	public void setBanner(AdResponseData.AdInfo banner) {
		this.banner = banner;
	}

	public List<GroupItem> getFollows() {
		return follows;
	}

	public void setFollows(List<GroupItem> follows) {
		this.follows = follows;
	}

	public List<Object> getMoreGroups() {
		return moreGroups;
	}

	public void setMoreGroups(List<Object> moreGroups) {
		this.moreGroups = moreGroups;
	}

	public List<BookEntry> getBooks() {
		return books;
	}

	public void setBooks(List<BookEntry> books) {
		this.books = books;
	}

	/**
	 * Unlike the other parsers, a JSONException does not return null: the caller gets this object
	 * with code 2002, the banner possibly already set, and the default empty lists.
	 */
	public static CommunityHomeResponse parseRawData(String response) {
		if (StringUtils.isEmpty(response)) {
			return null;
		}

		CommunityHomeResponse obj = new CommunityHomeResponse();
		List<GroupItem> allGroup = new ArrayList<GroupItem>();
		List<Object> allMoreGroup = new ArrayList<Object>();
		List<BookEntry> allBookEntry = new ArrayList<BookEntry>();
		JSONObject data;
		try {
			data = new JSONObject(response);
			AdResponseData.AdInfo ai = new AdResponseData.AdInfo();
			ai = AdResponseData.AdInfo.parse(data.optJSONObject("banner"));
			obj.setBanner(ai);
					
			// The three arrays are read with getString, so a missing "myfollows", "more" or
			// "books" key throws and sends the parse to the error branch.
			JSONArray myfollow=new JSONArray(data.getString("myfollows")); 
		  	for(int i=0;i<myfollow.length();i++){ 
		    	String temp = myfollow.getString(i);
		    	GroupItem item = GroupItem.parseRawData(temp);
		    
		    	allGroup.add(item); 
		    }
		  	
		  	// Example: more = [{"category":"A","groups":[g1,g2]},{"category":"B"}] gives
		  	// moreGroups = ["A", g1, g2, "B"]; an entry without groups contributes only its
		  	// category name.
		  	JSONArray more=new JSONArray(data.getString("more")); 
		  	for(int i=0;i<more.length();i++){  
		    	JSONObject temp = more.getJSONObject(i);
		    	JSONArray groups =temp.optJSONArray("groups");
		    	allMoreGroup.add(temp.optString("category"));
		  
			  	for(int j=0;groups!=null&&j<groups.length();j++){ 
			    	String tempGroupStr = groups.getString(j);
			    	GroupItem item = GroupItem.parseRawData(tempGroupStr);
			    	allMoreGroup.add(item); 
			    }
		    }
		  	
		  	JSONArray bookArr=new JSONArray(data.getString("books")); 
		  	
		  	for(int i=0;i<bookArr.length();i++){   
		    	JSONObject temp = bookArr.getJSONObject(i);
		    	allBookEntry.add( new BookEntry(temp.optString("id"),temp.optString("name"))); 
		    }
		  	
		  	// The raw reply is stored only on success.
		  	obj.setData(response);
			obj.setFollows(allGroup);	 
			obj.setMoreGroups(allMoreGroup);
			obj.setBooks(allBookEntry);
			obj.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			obj.setCode(2002);
		}

		return obj;
	}

	
	/**
	 * One group card, built through the constructor or parseRawData, with setters just for the bar
	 * and signed flags.
	 */
	public static class GroupItem implements Serializable {
		private static final long serialVersionUid = -1894378226260921021L;

		private String groupId;
		private String name;
		private String iconUrl;
		private String followerCount;
		private String topicCount;
		private boolean followed;
		private boolean scorable;
		private boolean permission;
		private boolean bar;
		private boolean signed;
		
		

		public boolean getBar() {
			return bar;
		}

		public void setBar(boolean bar) {
			this.bar = bar;
		}

		public boolean getSigned() {
			return signed;
		}

		public void setSigned(boolean signed) {
			this.signed = signed;
		}

		public boolean getPermission() {
			return permission;
		}
		
		public static GroupItem parseRawData(String json) throws JSONException{
			if (StringUtils.isEmpty(json)) {
				return null;
			}

			JSONObject data;
			data = new JSONObject(json);
 
			// Each flag is true for any non-zero value, so "is_followed": 2 also reads as
			// followed; a missing key gives 0 and false.
			int ff = data.optInt("is_followed");
			int ss = data.optInt("scorable");
			int pp = data.optInt("permission");
			int isign = data.optInt("is_signed");
			int bar = data.optInt("bar");
			// Arguments follow the constructor's order, where signed comes before bar; swapping
			// them would silently exchange the two flags.
			return new GroupItem(data.optString("group_id"),data.optString("name"),data.optString("icon_url"),data.optString("follower_count"),data.optString("topic_count"),ff==0?false:true,ss==0?false:true,pp==0?false:true,isign==0?false:true,bar==0?false:true);
		}

		public GroupItem(String groupId, String name, String iconUrl, String followerCount, String topicCount,
				boolean followed, boolean scorable, boolean permission, boolean signed, boolean bar) {
			super();
			this.groupId = groupId;
			this.name = name;
			this.iconUrl = iconUrl;
			this.followerCount = followerCount;
			this.topicCount = topicCount;
			this.followed = followed;
			this.scorable = scorable;
			this.permission = permission;
			this.signed = signed;
			this.bar = bar;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getName() {
			return name;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getFollowerCount() {
			return followerCount;
		}

		public String getTopicCount() {
			return topicCount;
		}

		public boolean getFollowed() {
			return followed;
		}

		public boolean getScorable() {
			return scorable;
		}

	}
	
	
	/**
	 * Plain id and name pair taken from each "books" element; missing keys yield empty strings.
	 */
	public static class BookEntry implements Serializable {

		private static final long serialVersionUid = 2940998484010364788L;

		public BookEntry(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

	}

}
