/*
 * Parses a subject statistics response into a SubjectStats object: grade, subject, rank, answer
 * count and duration, correct rate, a knowledge point tree and a book list.
 * SubjectReport.parseRawData passes the whole text to SubjectStats.parseRawData, which reads the
 * scalar fields and then the knowledge_points and books arrays; each KnowledgeNode parses its own
 * children recursively. Unlike StudyReport, nothing here flattens the tree into rows: items starts
 * empty and changes only through setItems.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * Inherits the error code and raw text setters from BaseResponse, and parseRawData sets both.
 */
public class SubjectReport extends BaseResponse {
    
    /**
     * Starts as an empty SubjectStats, so getStats is non-null when parsing throws before setStats
     * runs.
     */
    private SubjectStats stats = new SubjectStats();
    
    /**
     * Never filled by parsing; it stays an empty list unless setItems replaces it.
     */
    private List<ReportItem> items = new ArrayList<ReportItem>();
    
    /**
     * Returns null when StringUtils reports the input empty, and otherwise always returns an
     * instance. The error code is 0 on success and 2002 when a JSONException is thrown, in which
     * case stats keeps its initial empty value. Only JSONException is caught, so other exceptions
     * reach the caller.
     */
    public static SubjectReport parseRawData(String jsonData) {
        if (!StringUtils.isNotEmpty(jsonData)) {
            return null;
        }
        final SubjectReport result = new SubjectReport();
        try {
            SubjectStats tempData = SubjectStats.parseRawData(jsonData);
            result.setStats(tempData);
            // This String overload of setData is inherited from BaseResponse and runs only after
            // the stats parsed without error.
            result.setData(jsonData);
            result.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setErrorCode(2002);
        }
        
        return result;
        
    }
    
    public SubjectStats getStats() {
        return stats;
    }
    
    public void setStats(SubjectStats stats) {
        this.stats = stats;
    }
    
    public List<ReportItem> getItems() {
        return items;
    }
    
    public void setItems(List<ReportItem> items) {
        this.items = items;
    }
    
    /**
     * Subject-wide figures and lists, read from the same top-level JSON object as the whole
     * response. It has the fields of StudyReport.ReportData except has_new_topic and book_infos.
     */
    public static class SubjectStats implements Serializable {
        
        /**
         * Returns null for empty input. Throws JSONException when the text is not a JSON object,
         * or when knowledge_points or books is absent or not an array, since optString then yields
         * text that the JSONArray constructor rejects.
         */
        public static SubjectStats parseRawData(String jsonData) throws JSONException {
            if (StringUtils.isEmpty(jsonData)) {
                return null;
            }
            
            SubjectStats result = new SubjectStats();
            
            JSONObject jsonObject = new JSONObject(jsonData);
            result.setGrade(jsonObject.optString("grade"));
            result.setSubject(jsonObject.optString("subject"));
            // subject_rank is read as a double, so a rank of 3.7 stays 3.7, where
            // StudyReport.ReportData reads it with optInt and keeps 3. A missing key gives NaN
            // here.
            result.setSubjectRank(jsonObject.optDouble("subject_rank"));
            
            result.setAnswerCount(jsonObject.optLong("answer_count"));
            result.setAnswerDuration(jsonObject.optLong("answer_duration"));
            // optDouble gives NaN for a missing right_rate, while the optLong reads above fall
            // back to 0.
            result.setRightRate(jsonObject.optDouble("right_rate"));
      
            
            JSONArray allKnowledgePointsArray = new JSONArray(jsonObject.optString("knowledge_points"));
            List<KnowledgeNode> allKnowledgePointList = new ArrayList<KnowledgeNode>();
            // Each list is set only when its array has elements, so an empty array leaves
            // getKnowledgePoints or getBooks returning null rather than an empty list.
            if (allKnowledgePointsArray != null && allKnowledgePointsArray.length() != 0) {
                
                for (int i = 0; i < allKnowledgePointsArray.length(); i++) {
                    
                    KnowledgeNode mSpreadTextbook = new KnowledgeNode();
                    // Each element is read as text and parsed by KnowledgeNode.parseRawData, which
                    // recurses into its children.
                    mSpreadTextbook = KnowledgeNode.parseRawData(allKnowledgePointsArray.getString(i));
                    allKnowledgePointList.add(mSpreadTextbook);
                }
                
                result.setKnowledgePoints(allKnowledgePointList);
            }
            
            JSONArray bookSummaryArray = new JSONArray(jsonObject.optString("books"));
            List<BookItem> bookSummaryList = new ArrayList<BookItem>();
            if (bookSummaryArray != null && bookSummaryArray.length() != 0) {
                
                for (int i = 0; i < bookSummaryArray.length(); i++) {
                    
                    BookItem mBookSummary = BookItem.parseRawData(bookSummaryArray.getString(i));
                    bookSummaryList.add(mBookSummary);
                }
                
                result.setBooks(bookSummaryList);
            }
            
            return result;
        }
        
        private static final long serialVersionUID = -5028258159820170037L;
        
        private String grade;
        
        private String subject;
        
        private double subjectRank;
        
        private long answerCount;
        private long answerDuration;
        private double rightRate;
        
        private List<KnowledgeNode> knowledgePoints;
        
        private List<BookItem> books;
        
        public List<KnowledgeNode> getKnowledgePoints() {
            return knowledgePoints;
        }
        
        public void setKnowledgePoints(List<KnowledgeNode> knowledgePoints) {
            this.knowledgePoints = knowledgePoints;
        }
        
        public List<BookItem> getBooks() {
            return books;
        }
        
        public void setBooks(List<BookItem> books) {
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
        
        public double getSubjectRank() {
            return subjectRank;
        }
        
        public void setSubjectRank(double subjectRank) {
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
     * One node of the knowledge point tree with id, name, completeness, question count and
     * perfect, plus its children. StudyReport.KnowledgePoint reads these same keys and more.
     */
    public static class KnowledgeNode implements Serializable {
        private static final long serialVersionUID = -9001830241968770109L;
        private String knowledgePointId;
        private String knowledgePointName;
        private double completeness;
        private int questionCount;
        private int perfect;
        
        /**
         * Null for a leaf, because parseRawData sets it only when the children array has elements.
         */
        private List<KnowledgeNode> children;
        
        /**
         * Returns null for empty input. Missing string keys become "", missing int keys become 0,
         * and a missing completeness becomes NaN. Unlike the arrays in SubjectStats, children is
         * optional: the emptiness check skips it when the key is absent.
         */
        public static KnowledgeNode parseRawData(String jsonData) throws JSONException {
            if (StringUtils.isEmpty(jsonData)) {
                return null;
            }
            
            KnowledgeNode result = new KnowledgeNode();
            
            JSONObject jsonObject = new JSONObject(jsonData);
            result.setKnowledgePointId(jsonObject.optString("knowledge_point_id"));
            result.setKnowledgePointName(jsonObject.optString("knowledge_point_name"));
            result.setCompleteness(jsonObject.optDouble("completeness"));
            result.setQuestionCount(jsonObject.optInt("question_count"));
            result.setPerfect(jsonObject.optInt("perfect"));

            if (!StringUtils.isEmpty(jsonObject.optString("children"))) {
                // optString returns the nested array's JSON text, which is parsed again. Each
                // element is handled by a recursive call, so recursion goes as deep as the tree.
                JSONArray childrenArray = new JSONArray(jsonObject.optString("children"));
                List<KnowledgeNode> kv_childrenList = new ArrayList<KnowledgeNode>();
                if (childrenArray != null && childrenArray.length() != 0) {
                    KnowledgeNode page = null;
                    for (int i = 0; i < childrenArray.length(); i++) {
                        page = new KnowledgeNode();
                        page = KnowledgeNode.parseRawData(childrenArray.getString(i));
                        kv_childrenList.add(page);
                    }
                    
                    result.setChildren(kv_childrenList);
                }
            }
            
            return result;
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

        public List<KnowledgeNode> getChildren() {
            return children;
        }
        
        public void setChildren(List<KnowledgeNode> children) {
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
     * One entry of the books array: id, name and answer count, with "" or 0 for missing keys. It
     * reads the same keys as StudyReport.BookSummary.
     */
    public static class BookItem implements Serializable {
        public static BookItem parseRawData(String jsonData) throws JSONException {
            if (StringUtils.isEmpty(jsonData)) {
                return null;
            }
            
            BookItem result = new BookItem();
            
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
    
}
