/*
 * Turns a study report response into a ReportData object plus two lists of ReportItem rows for
 * display. parseRawData first calls ReportData.parseRawData, which reads the scalar fields and the
 * knowledge_points, books and book_infos arrays; each KnowledgePoint parses its own Difficulty
 * entries and children recursively. It then walks the resulting point tree depth-first through
 * addItems, which builds each row with createItem and sorts rows by depth into the two lists. The
 * nested classes are plain Serializable holders, each with a static parseRawData that reads one
 * JSON object and returns null for empty text.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * Inherits the error code and raw text setters from BaseResponse, and parseRawData sets both.
 */
public class StudyReport extends BaseResponse {       
       /**
        * Starts as an empty ReportData, so getReportData is non-null even when parsing throws before
        * setData runs.
        */
       private ReportData reportData = new ReportData();
       
       /**
        * Rows for every point below the top level, in depth-first order, so a parent's row always
        * comes before its descendants' rows. parentId links each row back to its parent.
        */
       private List<ReportItem> nestedItems = new ArrayList<ReportItem>();
       /**
        * Rows for the top-level points only, in input order, with parentId left null.
        */
       private List<ReportItem> rootItems = new ArrayList<ReportItem>();
       
       /**
        * Returns null for empty input and otherwise always returns an instance. The error code is
        * 0 on success and 2002 when a JSONException is thrown; in that case reportData and both item
        * lists keep their initial empty values.
        */
       public static StudyReport parseRawData(String jsonData) {
    	    if (!StringUtils.isNotEmpty(jsonData)) {
    	        return null;
    	    }
    	    final StudyReport result = new StudyReport();
			try {
				ReportData tempData=ReportData.parseRawData(jsonData);
				// Stored before flattening. When the parsed data has no point list, the check
				// below skips addItems and both item lists stay empty.
				result.setData(tempData);
				 if(tempData!=null && tempData.getKnowledgePoints()!=null){
				    	// The parent id "00" passed for the top level is never stored, since
				    	// createItem sets parentId only on child rows. For a tree A with child B
				    	// and grandchild C, rootItems gets A at level 0, and nestedItems gets B at
				    	// level 1 with parent A, then C at level 2 with parent B.
				    	result.addItems(tempData.getKnowledgePoints(), false,"00",0);
				    }
				// This String overload of setData is inherited from BaseResponse and runs only
				// after parsing and flattening have both finished.
				result.setData(jsonData);
				result.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
	    	result.setErrorCode(2002);
			}
    	    
    		return result;

    }
    
    // Flattens the knowledge point tree: top-level points go to rootItems, deeper ones to nestedItems.
    private void addItems(List<KnowledgePoint> items, boolean isChild,String pId,int cLevel){
    	ReportItem rootItem = new ReportItem();
    	// The local level is 0 for the top call and cLevel + 1 below it. createItem receives cLevel
    	// and adds one for children, so the stored level equals the local level. For example,
    	// roots are stored at 0, their children at 1 and grandchildren at 2. Both lists only grow,
    	// so this must run once on a fresh instance.
    	int level=0;
		if (isChild) {
			level = cLevel + 1;
		}

    	// The null test is part of the loop condition, so a null list adds nothing.
    	for(int i = 0; items!= null && i < items.size(); i++){
    		KnowledgePoint item = items.get(i);
    		// A point whose children are null or empty becomes a row with hasChildren false. Any
    		// other point gets hasChildren true, and its subtree is added right after its own row.
    		if(item.getChildren() == null || item.getChildren().size() == 0){
    			ReportItem newItem = createItem(item, isChild, false,pId,cLevel);
    			// Rows are routed by the local level rather than by isChild. The two agree,
    			// because level is 0 exactly when isChild is false, as cLevel is never negative
    			// here.
    			if(level == 0){
    				rootItems.add(newItem);
    			}else{
    				nestedItems.add(newItem);
    			}
    		}else{
    			ReportItem newItem = createItem(item, isChild, true,pId,cLevel);
    			if(level == 0){
    				rootItems.add(newItem);
    			}else{
    				nestedItems.add(newItem);	
    			}
    			List<KnowledgePoint> children = item.getChildren();
    			if(children != null && children.size() != 0){
    				// Passes this point's id as the parent id, and passes the local level, which is
    				// also the stored one, as cLevel.
    				addItems(children, true, item.getKnowledgePointId(),level);
    			}
    			
    		}
    		
    	}
    }
    
    /**
     * Builds one row from a non-null point. A child row gets level clevel plus one and the given
     * parentId; a top-level row gets clevel itself and no parentId. For example, createItem(p,
     * true, false, "7", 1) yields level 2 with parent "7". selected always starts false, and the
     * new flag is copied from the point.
     */
    public static ReportItem createItem(KnowledgePoint item,boolean isChild,boolean hasChildren,String parentId,int clevel){
    	ReportItem newItem = new ReportItem();
    	newItem.setKnowledgePointId(item.getKnowledgePointId());
    	newItem.setKnowledgePointName(item.getKnowledgePointName());
    	newItem.setKnowledgePoint(item);
    	newItem.setSelected(false);
    	newItem.setChild(isChild);
    	newItem.setNew(item.isNew());
    	if(isChild){
    		// Child rows sit one level below the clevel passed in, which addItems passes as the
    		// parent's level.
    		newItem.setLevel(clevel+1);
    		newItem.setParentId(parentId);
    	}else{
    		newItem.setLevel(clevel);
    	}
    	newItem.setHasChildren(hasChildren);
    	return newItem;
    }
    
    public ReportData getReportData() {
		return reportData;
	}


	/**
	 * Sets reportData despite the name; getReportData is its getter.
	 */
	public void setData(ReportData reportData) {
		this.reportData = reportData;
	}

	

	/**
	 * Returns the live list rather than a copy, so changes the caller makes show up in this
	 * report; the same holds for getRootItems.
	 */
	public List<ReportItem> getNestedItems() {
		return nestedItems;
	}



	/**
	 * Replaces the list outright. Parsing never calls this, so it only matters to callers that
	 * rebuild the rows themselves.
	 */
	public void setNestedItems(List<ReportItem> nestedItems) {
		this.nestedItems = nestedItems;
	}



	public List<ReportItem> getRootItems() {
		return rootItems;
	}



	public void setRootItems(List<ReportItem> rootItems) {
		this.rootItems = rootItems;
	}



	/**
	 * Report-wide figures and lists, read from the same top-level JSON object as the whole
	 * response.
	 */
	public static class ReportData implements Serializable {
		
    	/**
    	 * Returns null for empty input. Throws JSONException when the text is not a JSON object,
    	 * or when knowledge_points, books or book_infos is absent or not an array, since optString
    	 * then yields text that the JSONArray constructor rejects.
    	 */
    	public static ReportData parseRawData(String jsonData) throws JSONException {
    		if (StringUtils.isEmpty(jsonData)) {
    			return null;
    		}
    		
    		ReportData result = new ReportData();
    		
    		JSONObject jsonObject = new JSONObject(jsonData);
    		result.setGrade(jsonObject.optString("grade"));
    		result.setSubject(jsonObject.optString("subject"));
    		// optInt drops any fraction, so a rank of 3.7 is stored as 3; SubjectReport reads the
    		// same key as a double.
    		result.setSubjectRank(jsonObject.optInt("subject_rank"));
    		
    		result.setAnswerCount(jsonObject.optLong("answer_count"));
    		result.setAnswerDuration(jsonObject.optLong("answer_duration"));
    		// optDouble falls back to NaN rather than 0 when right_rate is missing, while the
    		// optLong reads above fall back to 0.
    		result.setRightRate(jsonObject.optDouble("right_rate"));
    		// Only the value 1 sets hasNewTopic; 0, any other number or a missing key leaves it
    		// false.
    		result.setHasNewTopic(jsonObject.optInt("has_new_topic") == 1);
    		
    		 JSONArray allKnowledgePointsArray = new JSONArray(jsonObject.optString("knowledge_points"));
    		 List<KnowledgePoint> allKnowledgePointList = new ArrayList<KnowledgePoint>();
    	        // Each list is set only when its array has elements, so an empty array leaves its
    	        // getter returning null. StudyReport.parseRawData checks for that before
    	        // flattening.
    	        if(allKnowledgePointsArray !=null && allKnowledgePointsArray.length() != 0 ){
    	        	for(int i = 0; i < allKnowledgePointsArray.length(); i++){
    	        		KnowledgePoint mSpreadTextbook = new KnowledgePoint();
    	        		// Each element is read as text and parsed by KnowledgePoint.parseRawData,
    	        		// which recurses into its children.
    	        		mSpreadTextbook = KnowledgePoint.parseRawData(allKnowledgePointsArray.getString(i));
    	        		allKnowledgePointList.add(mSpreadTextbook);
    	        	}
    	        	result.setKnowledgePoints(allKnowledgePointList);
    	        }
    	        
    	        JSONArray bookSummaryArray = new JSONArray(jsonObject.optString("books"));
    	        List<BookSummary> bookSummaryList = new ArrayList<BookSummary>();
    	        if(bookSummaryArray !=null && bookSummaryArray.length() != 0 ){
    	        	for(int i = 0; i < bookSummaryArray.length(); i++){
    	        		BookSummary mBookSummary = BookSummary.parseRawData(bookSummaryArray.getString(i));
    	        		bookSummaryList.add(mBookSummary);
    	        	}
    	        	result.setBooks(bookSummaryList);
    	        }
    	        
    	        // book_infos goes through BookInfo, which keeps only each book's id and name.
    	        JSONArray bookInfosArray = new JSONArray(jsonObject.optString("book_infos"));
    	        List<BookInfo> bookInfoList = new ArrayList<BookInfo>();
    	        if(bookInfosArray !=null && bookInfosArray.length() != 0 ){
    	        	for(int i = 0; i < bookInfosArray.length(); i++){
    	        		BookInfo mBookInfo = BookInfo.parseRawData(bookInfosArray.getString(i));
    	        		bookInfoList.add(mBookInfo);
    	        	}
    	        	result.setBookInfos(bookInfoList);
    	        }
    	        
    	        return result;
    	}
    	
    	private static final long serialVersionUID = -5028258159820170037L;
    	
    	private String grade;
    	
    	private String subject;
    	
    	private int subjectRank;
    	
    	private long answerCount;
    	private long answerDuration;
    	private double rightRate;
    	private boolean hasNewTopic;
    	
    	/**
    	 * Top-level points, each carrying its own subtree. Null when the array was empty.
    	 */
    	private List<KnowledgePoint> knowledgePoints;
    	
    	private List<BookSummary> books;
    	
    	private List<BookInfo> bookInfos;

		public List<BookInfo> getBookInfos() {
			return bookInfos;
		}

		public void setBookInfos(List<BookInfo> bookInfos) {
			this.bookInfos = bookInfos;
		}

		public boolean isHasNewTopic() {
			return hasNewTopic;
		}

		public void setHasNewTopic(boolean hasNewTopic) {
			this.hasNewTopic = hasNewTopic;
		}

		public List<KnowledgePoint> getKnowledgePoints() {
			return knowledgePoints;
		}

		public void setKnowledgePoints(List<KnowledgePoint> knowledgePoints) {
			this.knowledgePoints = knowledgePoints;
		}

		public List<BookSummary> getBooks() {
			return books;
		}

		public void setBooks(List<BookSummary> books) {
			this.books = books;
		}

		public long getAnswerDuration() {
			return answerDuration;
		}

		public void setAnswerDuration(long answerDuration) {
			this.answerDuration = answerDuration;
		}

		public double getRightRate() {
			return rightRate;
		}

		public void setRightRate(double rightRate) {
			this.rightRate = rightRate;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public int getSubjectRank() {
			return subjectRank;
		}

		public void setSubjectRank(int subjectRank) {
			this.subjectRank = subjectRank;
		}

		public long getAnswerCount() {
			return answerCount;
		}

		public void setAnswerCount(long answerCount) {
			this.answerCount = answerCount;
		}
    }
    
    /**
     * One node of the knowledge point tree: its progress numbers, links and share message, three
     * Difficulty entries and its children.
     */
    public static class KnowledgePoint implements Serializable {
    	private static final long serialVersionUID = -9001830241968770109L;
    	private String knowledgePointId;
    	private String knowledgePointName;
    	private double completeness;
    	private int questionCount;
    	private int perfect;
    	private String url;
    	private boolean isNew;
    	
    	private String desc;
    	private int statusId;
    	private String playUrl;
    	private String shareUrl;
    	private String shareMsg;
    	
    	private int rootAchievement;
    	private int achievement;
    	
    	private Difficulty difficulty1;
    	private Difficulty difficulty2;
    	private Difficulty difficulty3;
		/**
		 * These three are kept as the raw ints from the response, unlike is_new, which
		 * parseRawData turns into a boolean.
		 */
		private int hasSubjectiveQuestions;
    	private int hasObjectiveQuestions;
    	private int isCompositeQuestions;
    	

		public int getHasSubjectiveQuestions() {
			return hasSubjectiveQuestions;
		}

		public void setHasSubjectiveQuestions(int hasSubjectiveQuestions) {
			this.hasSubjectiveQuestions = hasSubjectiveQuestions;
		}

		public int getHasObjectiveQuestions() {
			return hasObjectiveQuestions;
		}

		public void setHasObjectiveQuestions(int hasObjectiveQuestions) {
			this.hasObjectiveQuestions = hasObjectiveQuestions;
		}

		public int getIsCompositeQuestions() {
			return isCompositeQuestions;
		}

		public void setIsCompositeQuestions(int isCompositeQuestions) {
			this.isCompositeQuestions = isCompositeQuestions;
		}

		public int getRootAchievement() {
			return rootAchievement;
		}

		public void setRootAchievement(int rootAchievement) {
			this.rootAchievement = rootAchievement;
		}

		public int getAchievement() {
			return achievement;
		}

		public void setAchievement(int achievement) {
			this.achievement = achievement;
		}

		public Difficulty getDifficulty1() {
			return difficulty1;
		}

		public void setDifficulty1(Difficulty difficulty1) {
			this.difficulty1 = difficulty1;
		}

		public Difficulty getDifficulty2() {
			return difficulty2;
		}

		public void setDifficulty2(Difficulty difficulty2) {
			this.difficulty2 = difficulty2;
		}

		public Difficulty getDifficulty3() {
			return difficulty3;
		}

		public void setDifficulty3(Difficulty difficulty3) {
			this.difficulty3 = difficulty3;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getShareMsg() {
			return shareMsg;
		}

		public void setShareMsg(String shareMsg) {
			this.shareMsg = shareMsg;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public int getStatusId() {
			return statusId;
		}

		public void setStatusId(int statusId) {
			this.statusId = statusId;
		}

		public String getPlayUrl() {
			return playUrl;
		}

		public void setPlayUrl(String playUrl) {
			this.playUrl = playUrl;
		}

		public boolean isNew() {
			return isNew;
		}

		public void setNew(boolean isNew) {
			this.isNew = isNew;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getPerfect() {
			return perfect;
		}

		public void setPerfect(int perfect) {
			this.perfect = perfect;
		}

		public int getQuestionCount() {
			return questionCount;
		}

		public void setQuestionCount(int questionCount) {
			this.questionCount = questionCount;
		}

		/**
		 * Null for a leaf, because parseRawData sets it only when the children array has elements.
		 */
		private List<KnowledgePoint> children;
    	
    	/**
    	 * Returns null for empty input. Missing string keys become "", missing int keys become 0,
    	 * and a missing completeness becomes NaN. The difficulties and children are read only when
    	 * their text is non-empty, so absent keys leave those fields null.
    	 */
    	public static KnowledgePoint parseRawData(String jsonData) throws JSONException {
    		if (StringUtils.isEmpty(jsonData)) {
    			return null;
    		}
    		
    		KnowledgePoint result = new KnowledgePoint();
    		
    		JSONObject jsonObject = new JSONObject(jsonData);
    		result.setKnowledgePointId(jsonObject.optString("knowledge_point_id"));
    		result.setKnowledgePointName(jsonObject.optString("knowledge_point_name"));
    		result.setCompleteness(jsonObject.optDouble("completeness"));
    		result.setQuestionCount(jsonObject.optInt("question_count"));
    		result.setPerfect(jsonObject.optInt("perfect"));
    		result.setUrl(jsonObject.optString("url"));
    		// is_new counts as true only when it equals 1.
    		result.setNew(jsonObject.optInt("is_new")==1);
    		result.setDesc(jsonObject.optString("desc"));
    		result.setStatusId( jsonObject.optInt("status_id"));
    		result.setPlayUrl(jsonObject.optString("play_url"));
    		result.setShareMsg(jsonObject.optString("share_msg"));
    		result.setShareUrl(jsonObject.optString("share_url"));
    		result.setRootAchievement(jsonObject.optInt("root_achievement"));
    		result.setAchievement(jsonObject.optInt("achievement"));
    		result.setHasSubjectiveQuestions(jsonObject.optInt("has_subjective_questions"));
    		result.setHasObjectiveQuestions(jsonObject.optInt("has_objective_questions"));
    		result.setIsCompositeQuestions(jsonObject.optInt("is_composite_questions"));
    		
    		// optString returns a nested object's JSON text, which Difficulty.parseRawData parses
    		// again. getDifficulty1 to getDifficulty3 return null for absent keys.
    		if(!StringUtils.isEmpty(jsonObject.optString("difficulty_1"))){
    		result.setDifficulty1(Difficulty.parseRawData(jsonObject.optString("difficulty_1")));
    		} 
    		if(!StringUtils.isEmpty(jsonObject.optString("difficulty_2"))){
    		result.setDifficulty2(Difficulty.parseRawData(jsonObject.optString("difficulty_2")));
    		} 
    		if(!StringUtils.isEmpty(jsonObject.optString("difficulty_3"))){
        		result.setDifficulty3(Difficulty.parseRawData(jsonObject.optString("difficulty_3")));
        	} 
    		
    		
    		if(!StringUtils.isEmpty(jsonObject.optString("children"))){
    		    	
    			 // The array text is parsed again and each element is handled by a recursive call,
    			 // so recursion goes as deep as the tree. An empty array leaves children null,
    			 // which addItems treats like an absent key.
    			 JSONArray childrenArray = new JSONArray(jsonObject.optString("children"));
    			 List<KnowledgePoint> kv_childrenList = new ArrayList<KnowledgePoint>();
    		        if(childrenArray !=null && childrenArray.length() != 0 ){
    		        	KnowledgePoint page = null;
    		        	for(int i = 0; i < childrenArray.length(); i++){
    		        		page = new KnowledgePoint();
    		        		page = KnowledgePoint.parseRawData(childrenArray.getString(i));
    		        		kv_childrenList.add(page);
    		        	}
    		        	
    		        	result.setChildren(kv_childrenList);
    		        }
    		}
    		
    		
    	        
    	        return result;
    	}

		public List<KnowledgePoint> getChildren() {
			return children;
		}

		public void setChildren(List<KnowledgePoint> children) {
			this.children = children;
		}

		public String getKnowledgePointId() {
			return knowledgePointId;
		}

		public void setKnowledgePointId(String knowledgePointId) {
			this.knowledgePointId = knowledgePointId;
		}

		public String getKnowledgePointName() {
			return knowledgePointName;
		}

		public void setKnowledgePointName(String knowledgePointName) {
			this.knowledgePointName = knowledgePointName;
		}

		public double getCompleteness() {
			return completeness;
		}

		public void setCompleteness(double completeness) {
			this.completeness = completeness;
		}
    }
    
    /**
     * One entry of the books array: id, name and answer count, with "" or 0 for missing keys.
     */
    public static class BookSummary implements Serializable {
		public static BookSummary parseRawData(String jsonData) throws JSONException {
    		if (StringUtils.isEmpty(jsonData)) {
    			return null;
    		}
    		
    		BookSummary result = new BookSummary();
    		
    		JSONObject jsonObject = new JSONObject(jsonData);
    		result.setBookId(jsonObject.optString("book_id"));
    		result.setName(jsonObject.optString("name"));
    		result.setAnswerCount(jsonObject.optInt("answer_count"));
    		
    		return result;
    	}
    	
    	private static final long serialVersionUID = -1137211722881739659L;
    	private String bookId;
		private String name;
    	private int answerCount;
    	
		public String getBookId() {
			return bookId;
		}
		public void setBookId(String bookId) {
			this.bookId = bookId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getAnswerCount() {
			return answerCount;
		}
		public void setAnswerCount(int answerCount) {
			this.answerCount = answerCount;
		}
    }
    
    /**
     * One entry of the book_infos array, holding only the book's id and name.
     */
    public static class BookInfo implements Serializable {
		public static BookInfo parseRawData(String jsonData) throws JSONException {
    		if (StringUtils.isEmpty(jsonData)) {
    			return null;
    		}
    		// Each call creates a TagLogger and hands the element's raw JSON text to its error
    		// method before parsing.
    		TagLogger log = new TagLogger();
    		log.error(jsonData);
    		BookInfo result = new BookInfo();
    		
    		JSONObject jsonObject = new JSONObject(jsonData);
    		result.setBookId(jsonObject.optString("book_id"));
    		result.setBookName(jsonObject.optString("book_name"));
    		
    		return result;
    	}
    	
    	private static final long serialVersionUID = -1137211722881739659L;
    	private String bookId;
		private String bookName;


		public String getBookId() {
			return bookId;
		}
		public void setBookId(String bookId) {
			this.bookId = bookId;
		}
		public String getBookName() {
			return bookName;
		}
		public void setBookName(String bookName) {
			this.bookName = bookName;
		}
		/**
		 * Returns only bookName, which is "" when book_name was missing.
		 */
		public String toString(){
    		return this.bookName;
    	}
    }
    
    /**
     * Per-difficulty figures for a knowledge point, with "" or 0 for missing keys.
     */
    public static class Difficulty implements Serializable {
		public static Difficulty parseRawData(String jsonData) throws JSONException {
    		if (StringUtils.isEmpty(jsonData)) {
    			return null;
    		}
    		
    		Difficulty result = new Difficulty();
    		
    		JSONObject jsonObject = new JSONObject(jsonData);
    		result.setDifficultyId(jsonObject.optString("difficulty_id"));
    		result.setRightQuestions(jsonObject.optInt("right_questions"));
    		result.setRewardCount(jsonObject.optInt("reward_count"));
    		
    		return result;
    	}
    	
    	private static final long serialVersionUID = 1520869106290313040L;
    	private String difficultyId;
    	private int rightQuestions;
    	private int rewardCount;
    	
		public int getRewardCount() {
			return rewardCount;
		}
		public void setRewardCount(int rewardCount) {
			this.rewardCount = rewardCount;
		}
		public int getRightQuestions() {
			return rightQuestions;
		}
		public void setRightQuestions(int rightQuestions) {
			this.rightQuestions = rightQuestions;
		}
		public String getDifficultyId() {
			return difficultyId;
		}
		public void setDifficultyId(String difficultyId) {
			this.difficultyId = difficultyId;
		}
    }
    
   
}
