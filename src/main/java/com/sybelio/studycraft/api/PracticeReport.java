/*
 * Parses a practice report response into a ReportSummary and then flattens its knowledge point
 * tree into two lists of KnowledgeNode. parseRawData hands the whole JSON text to
 * ReportSummary.parseRawData, which reads counts, ids and the knowledge point, tag, type, subject
 * and book arrays through the nested parsers below, with KnowledgePoint.parseRawData recursing
 * into children. addNodes then walks the parsed points depth-first and uses createNode to put
 * top-level nodes in rootNodes and all deeper ones in childNodes. The raw text is also kept
 * through setData, and getUserInfo returns it.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class PracticeReport extends BaseResponse{
	
	/**
	 * 知识点摘要
	 */
	private ReportSummary summary = new ReportSummary();
	
	/**
	 * 知识点子节点列表
	 */
	private List<KnowledgeNode> childNodes = new ArrayList<KnowledgeNode>();
	
	/**
	 * 知识点根节点列表
	 */
	private List<KnowledgeNode> rootNodes = new ArrayList<KnowledgeNode>();
	
	/**
	 * Textbook entry from the books array; toString returns the name, so string conversion of a
	 * Book shows bookName.
	 */
	public static class Book implements Serializable{
		
		private static final long serialVersionUID = -1137211722881739659L;
		
		private String bookId;
		
		private String bookName;
		
		
		public Book(){
			
		}
		
		/**
		 * Returns null for empty text; otherwise the text must be one JSON object or JSONException
		 * is thrown. Missing book_id or book_name become empty strings, since optString defaults
		 * to "".
		 */
		public static Book parseRawData(String jsonData)throws JSONException {
			Book book = null;
			if(StringUtils.isEmpty(jsonData)){
				return null;
			}else{
				book = new Book();
				JSONObject jsonObject = new JSONObject(jsonData);
				book.setBookId(jsonObject.optString("book_id"));
				book.setBookName(jsonObject.optString("book_name"));
			}
			return book;
		}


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
		
		@Override
		public String toString() {
			return bookName;
		}
		
	}
	
	/**
	 * Subject entry from the subjects array, parsed the same way as Book but from subject_id and
	 * subject_name.
	 */
	public static class Subject implements Serializable{
		
		private static final long serialVersionUID = -1137211722881739659L;
		
		private String subjectId;
		
		private String subjectName;
		
		
		public Subject(){
			
		}
		
		public static Subject parseRawData(String jsonData)throws JSONException {
			Subject subject = null;
			if(StringUtils.isEmpty(jsonData)){
				return null;
			}else{
				subject = new Subject();
				JSONObject jsonObject = new JSONObject(jsonData);
				subject.setSubjectId(jsonObject.optString("subject_id"));
				subject.setSubjectName(jsonObject.optString("subject_name"));
			}
			return subject;
		}


		public String getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}
		
		
	}
	
	/**
	 * Name, id and count of one entry; ReportSummary uses this class for both question_tag_list
	 * and question_type_list, and count stays text as sent.
	 */
	public static class QuestionTag implements Serializable {

		private String name;
		private String id;
		private String count;

		/**
		 * Missing keys become empty strings; empty input gives null and malformed text throws
		 * JSONException.
		 */
		public static QuestionTag parseRawData(String jsonData)
				throws JSONException {
			QuestionTag questionTag = null;
			if (StringUtils.isEmpty(jsonData)) {
				return null;
			} else {
				questionTag = new QuestionTag();

				JSONObject jsonObject = new JSONObject(jsonData);
				questionTag.setCount(jsonObject.optString("count"));
				questionTag.setId(jsonObject.optString("id"));
				questionTag.setName(jsonObject.optString("name"));
			}
			return questionTag;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
	
	/**
	 * One node of the knowledge point tree, holding its own children list, which parseRawData
	 * fills recursively.
	 */
	public static class KnowledgePoint implements Serializable {
		private static final long serialVersionUID = -9001830241968770109L;
		private String pointId;                // 知识点id
		private String pointName;             // 知识点名称
		/**
		 * Read with optDouble, so a missing completeness key leaves NaN rather than 0.
		 */
		private double completeness;        // 完整度
		private int questionCount;            // 错题数
		/**
		 * This and the other int flags keep the server's numbers as sent; parseRawData turns only
		 * is_new into a boolean.
		 */
		private int perfect; 				// 是否完美 
		private String url;    // 知识点url
		/**
		 * True only when is_new equals 1; any other value, or a missing key, gives false.
		 */
		private boolean isNew;  //是否为全新知识点
		/**
		 * Null for a point without children; addNodes treats null and empty alike when deciding
		 * hasChildren.
		 */
		private List<KnowledgePoint> children; //知识点子节点列表
		
		private String desc;
		private int statusId;
		private String playUrl;
		private String shareMsg;
		private String shareUrl;
		private int rootAchievement;
		private int achievement;	
		private int hasSubjectiveQuestions;//是否有主观题
		private int hasObjectiveQuestions; //是否有客观题
		private int isCompositeQuestions; //是否包含综合题

		/**
		 * Reads every scalar with org.json opt getters, so missing keys fall back to "", 0 or NaN
		 * instead of failing; malformed text for the object or its children array throws
		 * JSONException.
		 */
		public static KnowledgePoint parseRawData(String jsonData)
				throws JSONException {
			KnowledgePoint knowledgePoint = null;
			if (StringUtils.isEmpty(jsonData)) {
				return null;
			} else {
				knowledgePoint = new KnowledgePoint();

				JSONObject jsonObject = new JSONObject(jsonData);
				knowledgePoint.setPointId(jsonObject
						.optString("knowledge_point_id"));

				knowledgePoint.setPointName(jsonObject
						.optString("knowledge_point_name"));

				knowledgePoint.setCompleteness(jsonObject
						.optDouble("completeness"));

				knowledgePoint.setQuestionCount(jsonObject
						.optInt("question_count"));

				knowledgePoint.setPerfect(jsonObject
						.optInt("perfect"));

				knowledgePoint.setUrl(jsonObject
						.optString("url"));

				knowledgePoint.setNew(jsonObject.optInt("is_new") == 1);

				knowledgePoint.setDesc(jsonObject.optString("desc"));

				knowledgePoint.setStatusId(jsonObject.optInt("status_id"));

				knowledgePoint.setPlayUrl(jsonObject.optString("play_url"));

				knowledgePoint.setShareMsg(jsonObject.optString("share_msg"));

				knowledgePoint.setShareUrl(jsonObject.optString("share_url"));

				knowledgePoint.setRootAchievement(jsonObject
						.optInt("root_achievement"));

				knowledgePoint
						.setAchievement(jsonObject.optInt("achievement"));
				
				knowledgePoint.setHasSubjectiveQuestions(jsonObject.optInt("has_subjective_questions"));
				
				knowledgePoint.setHasObjectiveQuestions(jsonObject.optInt("has_objective_questions"));
				
				knowledgePoint.setIsCompositeQuestions(jsonObject.optInt("is_composite_questions"));

				// The children array is taken back as text and reparsed; a missing key gives ""
				// and the block is skipped, leaving children null.
				String children = jsonObject.optString("children");

				if (!StringUtils.isEmpty(children)) {

					JSONArray jsonArray = new JSONArray(children);

					List<KnowledgePoint> result = new ArrayList<KnowledgePoint>();
					// children stay null when the array is empty
					if (jsonArray != null && jsonArray.length() != 0) {
						// Each element's text is parsed by this same method, so nesting of any
						// depth becomes a KnowledgePoint tree in array order.
						for (int i = 0; i < jsonArray.length(); i++) {
							KnowledgePoint point = new KnowledgePoint();
							point = KnowledgePoint.parseRawData(jsonArray
									.getString(i));
							result.add(point);
						}
						knowledgePoint.setChildren(result);
					}
				}
			}
			return knowledgePoint;
		}
		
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

		public List<KnowledgePoint> getChildren() {
			return children;
		}

		public void setChildren(List<KnowledgePoint> children) {
			this.children = children;
		}

		public String getPointId() {
			return pointId;
		}

		public void setPointId(String pointId) {
			this.pointId = pointId;
		}

		public String getPointName() {
			return pointName;
		}

		public void setPointName(String pointName) {
			this.pointName = pointName;
		}

		public double getCompleteness() {
			return completeness;
		}

		public void setCompleteness(double completeness) {
			this.completeness = completeness;
		}

		/**
		 * Same value as getPointName.
		 */
		public String getName() {
			return pointName;
		}

		/**
		 * Same value as getQuestionCount, read from question_count.
		 */
		public int getErrorCount() {
			return questionCount;
		}
	}
	
	/**
	 * Top-level figures of the report: three question counts, the book and subject ids, and the
	 * lists parsed from the response arrays.
	 */
	public static class ReportSummary implements Serializable {
		private static final long serialVersionUID = -5028258159820170037L;
		private int unsetWrongCount;       // 未设置错因题目数
		private int unsolvedQuestionCount; // 未解决错题数
		private int solvedQuestionCount;   // 已解决错题数
		private List<KnowledgePoint> knowledgePoints;
		private List<QuestionTag> questionTags;
		private List<QuestionTag> questionTypes;    //题目类型列表
		private List<Book> books; //教材列表
		private List<Subject> subjectList;
		/**
		 * Raw text of the subjects value, kept beside the parsed subjectList; it stays "" until
		 * parseRawData sets it.
		 */
		private String subjects="";
		private String bookId;
		private String subjectId;
		
		/**
		 * Reads the counts and ids, then five arrays in turn: knowledge_point_tree,
		 * question_tag_list, question_type_list, subjects and books. Each key is read with
		 * optString and passed to the JSONArray constructor, so a missing key gives "", which that
		 * constructor rejects with JSONException; all five keys must hold arrays. An empty array
		 * yields an empty list, never null.
		 */
		public static ReportSummary parseRawData(String jsonData)
				throws JSONException {

			ReportSummary result = null;
			if (StringUtils.isEmpty(jsonData)){
				return null;
			}else {
				result = new ReportSummary();
				JSONObject jsonObject = new JSONObject(jsonData);
				result.setUnsetWrongCount(jsonObject.optInt("unset_wrong_count"));
				result.setUnsolvedQuestionCount(jsonObject.optInt("unsolved_question_count"));
				result.setSolvedQuestionCount(jsonObject.optInt("solved_question_count"));
				result.setBookId(jsonObject.optString("book_id"));
				result.setSubjectId(jsonObject.optString("subject_id"));
				JSONArray jsonArray = new JSONArray(jsonObject.optString("knowledge_point_tree"));

				List<KnowledgePoint> points = new ArrayList<KnowledgePoint>();
				if (jsonArray != null && jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						KnowledgePoint point = new KnowledgePoint();
						// Each element is turned back into text with optString(i) and parsed one
						// by one, keeping server order.
						point = KnowledgePoint.parseRawData(jsonArray
								.optString(i));
						points.add(point);
					}
				}
				result.setKnowledgePoints(points);

				JSONArray jsonArrayTag = new JSONArray(
						jsonObject.optString("question_tag_list"));

				List<QuestionTag> questionTags = new ArrayList<QuestionTag>();
				if (jsonArrayTag != null && jsonArrayTag.length() != 0) {
					for (int i = 0; i < jsonArrayTag.length(); i++) {
						QuestionTag questionTag = new QuestionTag();
						questionTag = QuestionTag.parseRawData(jsonArrayTag
								.optString(i));
						questionTags.add(questionTag);
					}
				}
				result.setQuestionTags(questionTags);

				JSONArray jsonArrayType = new JSONArray(
						jsonObject.optString("question_type_list"));

				List<QuestionTag> questionTypes = new ArrayList<QuestionTag>();
				if (jsonArrayType != null && jsonArrayType.length() != 0) {
					for (int i = 0; i < jsonArrayType.length(); i++) {
						QuestionTag questionType = new QuestionTag();
						questionType = QuestionTag.parseRawData(jsonArrayType
								.optString(i));
						questionTypes.add(questionType);
					}
				}
				result.setQuestionTypes(questionTypes);
				// The subjects text is stored raw first, then parsed again below into Subject
				// objects.
				result.setSubjects(jsonObject.optString("subjects"));
				JSONArray jsonArraySubjects = new JSONArray(
						jsonObject.optString("subjects"));

				List<Subject> subjects = new ArrayList<Subject>();
				if (jsonArraySubjects != null
						&& jsonArraySubjects.length() != 0) {
					for (int i = 0; i < jsonArraySubjects.length(); i++) {
						Subject subject = Subject.parseRawData(jsonArraySubjects
								.optString(i));
						subjects.add(subject);
					}
				}
				result.setSubjectList(subjects);
				
				JSONArray jsonArrayBooks = new JSONArray(
						jsonObject.optString("books"));

				List<Book> books = new ArrayList<Book>();
				if (jsonArrayBooks != null
						&& jsonArrayBooks.length() != 0) {
					for (int i = 0; i < jsonArrayBooks.length(); i++) {
						Book book = Book.parseRawData(jsonArrayBooks
								.optString(i));
						books.add(book);
					}
				}
				result.setBooks(books);
			}
			return result;
		}
		
		public String getSubjects() {
			return subjects;
		}

		public void setSubjects(String subjects) {
			this.subjects = subjects;
		}

		/**
		 * Static accessor for this class's serialVersionUID.
		 */
		public static long serialVersionUid() {
			return serialVersionUID;
		}

		public List<Subject> getSubjectList() {
			return subjectList;
		}

		public void setSubjectList(List<Subject> subjectList) {
			this.subjectList = subjectList;
		}

		public List<KnowledgePoint> getKnowledgePoints() {
			return knowledgePoints;
		}

		public void setKnowledgePoints(List<KnowledgePoint> knowledgePoints) {
			this.knowledgePoints = knowledgePoints;
		}

		public List<QuestionTag> getQuestionTypes() {
			return questionTypes;
		}

		public void setQuestionTypes(List<QuestionTag> questionTypes) {
			this.questionTypes = questionTypes;
		}

		public List<QuestionTag> getQuestionTags() {
			return questionTags;
		}

		public void setQuestionTags(List<QuestionTag> questionTags) {
			this.questionTags = questionTags;
		}

		public List<Book> getBooks() {
			return books;
		}

		public void setBooks(List<Book> books) {
			this.books = books;
		}

		public int getUnsetWrongCount() {
			return unsetWrongCount;
		}

		public void setUnsetWrongCount(int unsetWrongCount) {
			this.unsetWrongCount = unsetWrongCount;
		}

		public int getUnsolvedQuestionCount() {
			return unsolvedQuestionCount;
		}

		public void setUnsolvedQuestionCount(int unsolvedQuestionCount) {
			this.unsolvedQuestionCount = unsolvedQuestionCount;
		}

		public int getSolvedQuestionCount() {
			return solvedQuestionCount;
		}

		public void setSolvedQuestionCount(int solvedQuestionCount) {
			this.solvedQuestionCount = solvedQuestionCount;
		}

		public String getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		public String getBookId() {
			return bookId;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}
	}
	
	
	/**
	 * 将json数据解析成PracticeReport实例
	 * 
	 * @param jsonData
	 *            业务数据
	 * @return 解析成功则包含数据内容，否则包含错误码
	 * */
	public static PracticeReport parseRawData(String jsonData) {

		PracticeReport report = null;
		// Empty input returns null, not a report with an error code, so callers must check for
		// null.
		if (StringUtils.isNotEmpty(jsonData)) {

			report = new PracticeReport();

			try {
				// The summary is read from the same top-level object as the report, not from a
				// nested key; it replaces the empty summary the field starts with.
				ReportSummary summary = ReportSummary.parseRawData(jsonData);
				report.setSummary(summary);

				if ((summary != null) && (summary.getKnowledgePoints() != null)) {
					// Top-level call with isChild false and level 0. The parent id "00" is never
					// stored, because createNode sets parentPointId only for children.
					report.addNodes(summary.getKnowledgePoints(), false,
							"00", 0);
				}
				// Stores the full response text, which getUserInfo later returns.
				report.setData(jsonData);

				// Error code 0 is set only after the summary parse and the flattening both finish.
				report.setErrorCode(0);

			} catch (JSONException e) {
				e.printStackTrace();
				// The exception can only come from the summary parse, so on 2002 the summary and
				// both node lists keep their initial empty values.
				report.setErrorCode(2002);
			}
		}
		return report;
	}
	
	/**
	 * Walks one level of the tree depth-first, adding each point before its descendants. level is
	 * recomputed here: 0 for the top call and one more for each child call, and createNode stores
	 * it as given. Worked: a root gets level 0, its child 1, and a grandchild 2.
	 */
	private void addNodes(List<KnowledgePoint> points, boolean isChild,
			String parentPointId, int level) {
		KnowledgeNode node = new KnowledgeNode();

		if (isChild) {
			level += 1;
		} else {
			level = 0;
		}

		// A null or empty list adds nothing.
		if ((points != null) && (points.size() != 0)) {
			for (int i = 0; i < points.size(); i++) {
				KnowledgePoint point = points.get(i);
				// A point counts as a leaf when its children list is null or empty; both cases
				// give hasChildren false.
				if ((point.getChildren() == null)
						|| (point.getChildren().size() == 0)) {
					node = createNode(point, isChild, false, parentPointId,
							level);
					// Placement depends only on level: level 0 goes to rootNodes and every deeper
					// level to childNodes, so both lists end in depth-first pre-order.
					if (level == 0)
						rootNodes.add(node);
					else {
						childNodes.add(node);
					}
				} else {
					node = createNode(point, isChild, true, parentPointId,
							level);
					if (level == 0)
						rootNodes.add(node);
					else {
						childNodes.add(node);
					}
					List<KnowledgePoint> childPoints = point.getChildren();

					if ((childPoints != null) && (childPoints.size() != 0)){
						// Recurses with this point's id as parent before moving to the next
						// sibling; e.g. for A holding B holding C, then D, rootNodes ends as [A,
						// D] and childNodes as [B, C], B with parent A at level 1 and C with
						// parent B at level 2.
						addNodes(childPoints, true, point.getPointId(), level);
					}
				}
			}
		}
	}

	/**
	 * Copies id, name, the isNew flag and the point itself into a fresh node, which starts
	 * unselected and so reports isExpanded false.
	 */
	public static KnowledgeNode createNode(KnowledgePoint point,
			boolean isChild, boolean hasChildren, String parentPointId,
			int level) {
		KnowledgeNode node = new KnowledgeNode();
		node.setPointId(point.getPointId());
		node.setPointName(point.getPointName());
		node.setKnowledgePoint(point);
		node.setSelected(false);
		node.setChild(isChild);
		node.setNew(point.isNew());
		
		// Children get the level and the parent id. Top-level nodes keep the level unchanged and
		// get no parent id.
		if (isChild) {
			node.setLevel(level);
			node.setParentPointId(parentPointId);
		} else {
			node.setLevel(level);
		}
		node.setHasChildren(hasChildren);
		
		return node;
	}
	
	public ReportSummary getSummary() {
		return summary;
	}

	public void setSummary(ReportSummary summary) {
		this.summary = summary;
	}

	/**
	 * Returns the live list, so changes made by a caller show in the report.
	 */
	public List<KnowledgeNode> getChildNodes() {
		return childNodes;
	}

	public void setChildNodes(List<KnowledgeNode> childNodes) {
		this.childNodes = childNodes;
	}

	public List<KnowledgeNode> getRootNodes() {
		return rootNodes;
	}

	public void setRootNodes(List<KnowledgeNode> rootNodes) {
		this.rootNodes = rootNodes;
	}

	/**
	 * The report's data text, which the error book keeps for its tabs.
	 */
	public String getUserInfo() {
		// getData holds the text passed to setData in parseRawData.
		return getData();
	}
}
