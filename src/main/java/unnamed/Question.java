/*
 * Models one multiple-choice question with up to six answers, filled from XML elements by the
 * Simple XML framework and passed between Android components as a Parcelable. The no-arg
 * constructor fills each answer slot and the category with empty objects, while the copy
 * constructor shares the other question's answer, category and order objects instead of
 * duplicating them. shuffleAnswerOrder builds the display order as indexes into the answers and
 * leaves it unshuffled when any answer reads "All of these answers". equals and hashCode combine
 * the superclass result with every field declared here, and the parcel constructor reads values in
 * exactly the order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;

import uk.co.dalsanor.constructionskillsbase.SQLiteDatabaseUtils;

public class Question extends BaseQuestion implements Parcelable
{
    /**
     * Every element in this class is optional (required=false), so when one is absent from the XML
     * the parser leaves that field as the constructor set it.
     */
    @Element(name="Question", required=false)
    protected String questionText;

    @Element(name="Answer1", required=false)
    protected Answer answer1;

    @Element(name="Answer2", required=false)
    protected Answer answer2;

    @Element(name="Answer3", required=false)
    protected Answer answer3;

    @Element(name="Answer4", required=false)
    protected Answer answer4;

    @Element(name="Answer5", required=false)
    protected Answer answer5;

    @Element(name="Answer6", required=false)
    protected Answer answer6;

    /**
     * answerCount, not the number of filled answer slots, decides how many indexes
     * shuffleAnswerOrder puts into the order.
     */
    @Element(name="AnswerCount", required=false)
    protected int answerCount;

    @Element(name="Category", required=false)
    protected Category category;

    @Element(name="CaseStudyText", required=false)
    protected String caseStudyText;

    @Element(name="Difficulty", required=false)
    protected String difficulty;

    @Element(name="ExternalExplanation", required=false)
    protected String externalExplanation;

    @Element(name="ExternalHint", required=false)
    protected String externalHint;

    @Element(name="ExternalID", required=false)
    protected String externalId;

    @Element(name="ExternalQuestionMedia", required=false)
    protected String externalQuestionMedia;

    @Element(name="ExternalQuestionMediaHiRes", required=false)
    protected String externalQuestionMediaHiRes;

    @Element(name="HTMLBookLinks", required=false)
    protected String htmlBookLinks;

    @Element(name="QuestionID", required=false)
    protected String questionId;

    @Element(name="QuestionMedia", required=false)
    protected String questionMedia;

    @Element(name="QuestionMediaType", required=false)
    protected String questionMediaType;

    @Element(name="QuestionType", required=false)
    protected String questionType;

    /**
     * Starting with empty Answer and Category objects lets getAnswerFlags and getAnswerTexts,
     * which call into every answer slot without null checks, work before any data has been set.
     */
    public Question() {
        super();
        initAnswers();
    }

    /**
     * A subclass overriding this must still give all six answer slots non-null values, or
     * getAnswerFlags and getAnswerTexts throw NullPointerException.
     */
    protected void initAnswers() {
        answer1 = new Answer();
        answer2 = new Answer();
        answer3 = new Answer();
        answer4 = new Answer();
        answer5 = new Answer();
        answer6 = new Answer();
        category = new Category();
    }

    /**
     * Copies references, not contents: the answers, category and answerOrder list end up as the
     * same objects in both questions, so editing one answer's contents shows in both. A null other
     * leaves every field here at its Java default, without the empty answers the no-arg
     * constructor creates.
     */
    public Question(Question other) {
        super(other);
        if (other != null) {
            answer1 = other.answer1;
            answer2 = other.answer2;
            answer3 = other.answer3;
            answer4 = other.answer4;
            answer5 = other.answer5;
            answer6 = other.answer6;
            answerCount = other.answerCount;
            caseStudyText = other.caseStudyText;
            category = other.category;
            difficulty = other.difficulty;
            externalExplanation = other.externalExplanation;
            externalHint = other.externalHint;
            externalId = other.externalId;
            externalQuestionMedia = other.externalQuestionMedia;
            externalQuestionMediaHiRes = other.externalQuestionMediaHiRes;
            htmlBookLinks = other.htmlBookLinks;
            questionText = other.questionText;
            questionId = other.questionId;
            questionMedia = other.questionMedia;
            questionMediaType = other.questionMediaType;
            questionType = other.questionType;
            // Sharing the list is still contained for shuffling, because shuffleAnswerOrder
            // assigns a fresh list to the question it runs on and so leaves the other question's
            // order as it was.
            answerOrder = other.answerOrder;
        }
    }

    /**
     * Randomly sets the answer order to be used when displaying answers
     */
    @Override
    public void shuffleAnswerOrder()
    {
        // The order starts as the indexes 0 to answerCount-1: with answerCount 4 it is [0, 1, 2,
        // 3]. A count of 0 gives an empty list, and a negative count makes the ArrayList
        // constructor throw IllegalArgumentException.
        int count = answerCount;
        answerOrder = new ArrayList<Integer>(count);

        for (int a = 0; a < count; a++)
        {
            answerOrder.add(Integer.valueOf(a));
        }

        // Don't shuffle if one of the answers is "All of these answers"
        Pattern pattern = Pattern.compile("All of these answers", Pattern.CASE_INSENSITIVE);
        // matches() needs the whole answer text to equal the phrase, ignoring case: "ALL OF THESE
        // ANSWERS" stops the shuffle, while "All of these answers." with a full stop, or the
        // phrase inside a longer sentence, does not.
        boolean skip = false;
        Answer answer;

        // All six slots are checked even when answerCount is smaller, so a matching text in a slot
        // beyond the count still prevents shuffling.
        answer = getAnswer1();
        skip = skip || (answer != null && answer.getText() != null && pattern.matcher(answer.getText()).matches());

        answer = getAnswer2();
        skip = skip || (answer != null && answer.getText() != null && pattern.matcher(answer.getText()).matches());

        answer = getAnswer3();
        skip = skip || (answer != null && answer.getText() != null && pattern.matcher(answer.getText()).matches());

        answer = getAnswer4();
        skip = skip || (answer != null && answer.getText() != null && pattern.matcher(answer.getText()).matches());

        answer = getAnswer5();
        skip = skip || (answer != null && answer.getText() != null && pattern.matcher(answer.getText()).matches());

        answer = getAnswer6();
        skip = skip || (answer != null && answer.getText() != null && pattern.matcher(answer.getText()).matches());

        // When skip is set the order stays ascending, for example [0, 1, 2, 3]; otherwise
        // Collections.shuffle permutes it with its default random source, so two calls can give
        // different orders.
        if (!skip)
        {
            Collections.shuffle(answerOrder);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The instanceof test also rejects null, and a subclass instance passes it, so the outcome
        // then rests on super.equals and the fields below.
        if (!(obj instanceof Question))
            return false;
        if (!super.equals(obj))
            return false;

        Question other = (Question) obj;
        if (answerCount != other.answerCount)
            return false;
        // Each field is compared null-safely: two nulls count as equal, a null against a value
        // does not, and otherwise the field's own equals decides.
        if (answer1 == null ? other.answer1 != null
                : !answer1.equals(other.answer1))
            return false;
        if (answer2 == null ? other.answer2 != null
                : !answer2.equals(other.answer2))
            return false;
        if (answer3 == null ? other.answer3 != null
                : !answer3.equals(other.answer3))
            return false;
        if (answer4 == null ? other.answer4 != null
                : !answer4.equals(other.answer4))
            return false;
        if (answer5 == null ? other.answer5 != null
                : !answer5.equals(other.answer5))
            return false;
        if (answer6 == null ? other.answer6 != null
                : !answer6.equals(other.answer6))
            return false;
        if (caseStudyText == null ? other.caseStudyText != null
                : !caseStudyText.equals(other.caseStudyText))
            return false;
        if (category == null ? other.category != null
                : !category.equals(other.category))
            return false;
        if (difficulty == null ? other.difficulty != null
                : !difficulty.equals(other.difficulty))
            return false;
        if (externalExplanation == null ? other.externalExplanation != null
                : !externalExplanation.equals(other.externalExplanation))
            return false;
        if (externalHint == null ? other.externalHint != null
                : !externalHint.equals(other.externalHint))
            return false;
        if (externalId == null ? other.externalId != null
                : !externalId.equals(other.externalId))
            return false;
        if (externalQuestionMedia == null ? other.externalQuestionMedia != null
                : !externalQuestionMedia.equals(other.externalQuestionMedia))
            return false;
        if (externalQuestionMediaHiRes == null ? other.externalQuestionMediaHiRes != null
                : !externalQuestionMediaHiRes.equals(other.externalQuestionMediaHiRes))
            return false;
        if (htmlBookLinks == null ? other.htmlBookLinks != null
                : !htmlBookLinks.equals(other.htmlBookLinks))
            return false;
        if (questionText == null ? other.questionText != null
                : !questionText.equals(other.questionText))
            return false;
        if (questionId == null ? other.questionId != null
                : !questionId.equals(other.questionId))
            return false;
        if (questionMedia == null ? other.questionMedia != null
                : !questionMedia.equals(other.questionMedia))
            return false;
        if (questionMediaType == null ? other.questionMediaType != null
                : !questionMediaType.equals(other.questionMediaType))
            return false;
        if (questionType == null ? other.questionType != null
                : !questionType.equals(other.questionType))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Folds each field in with the usual multiply-by-31 step, starting from the superclass
        // hash; a null field adds 0, and int overflow just wraps. It uses the same fields as
        // equals, so questions that compare equal give the same hash as long as the superclass
        // keeps its own pair consistent.
        int result = super.hashCode();
        result = prime
                * result
                + ((answer1 == null) ? 0 : answer1.hashCode());
        result = prime
                * result
                + ((answer2 == null) ? 0 : answer2.hashCode());
        result = prime
                * result
                + ((answer3 == null) ? 0 : answer3.hashCode());
        result = prime
                * result
                + ((answer4 == null) ? 0 : answer4.hashCode());
        result = prime
                * result
                + ((answer5 == null) ? 0 : answer5.hashCode());
        result = prime
                * result
                + ((answer6 == null) ? 0 : answer6.hashCode());
        result = prime * result + answerCount;
        result = prime
                * result
                + ((category == null) ? 0 : category.hashCode());
        result = prime
                * result
                + ((caseStudyText == null) ? 0 : caseStudyText.hashCode());
        result = prime
                * result
                + ((difficulty == null) ? 0 : difficulty.hashCode());
        result = prime
                * result
                + ((externalExplanation == null) ? 0 : externalExplanation.hashCode());
        result = prime
                * result
                + ((externalHint == null) ? 0 : externalHint.hashCode());
        result = prime
                * result
                + ((externalId == null) ? 0 : externalId.hashCode());
        result = prime
                * result
                + ((externalQuestionMedia == null) ? 0 : externalQuestionMedia.hashCode());
        result = prime
                * result
                + ((externalQuestionMediaHiRes == null) ? 0 : externalQuestionMediaHiRes.hashCode());
        result = prime
                * result
                + ((htmlBookLinks == null) ? 0 : htmlBookLinks.hashCode());
        result = prime
                * result
                + ((questionText == null) ? 0 : questionText.hashCode());
        result = prime
                * result
                + ((questionId == null) ? 0 : questionId.hashCode());
        result = prime
                * result
                + ((questionMedia == null) ? 0 : questionMedia.hashCode());
        result = prime
                * result
                + ((questionMediaType == null) ? 0 : questionMediaType.hashCode());
        result = prime
                * result
                + ((questionType == null) ? 0 : questionType.hashCode());
        return result;
    }

    /**
     * Converts the answer details into an array of boolean values
     * @return Array of answer flags
     */
    public boolean[] getAnswerFlags()
    {
        // Index i is true when answer i+1's correct-answer value reads as true through
        // SQLiteDatabaseUtils.getBoolean, otherwise it stays false. All six slots are read
        // whatever answerCount says, and a null answer slot throws NullPointerException.
        boolean[] flags = new boolean[6];

        if (SQLiteDatabaseUtils.getBoolean(answer1.getCorrectAnswer())) {
            flags[0] = true;
        }

        if (SQLiteDatabaseUtils.getBoolean(answer2.getCorrectAnswer())) {
            flags[1] = true;
        }

        if (SQLiteDatabaseUtils.getBoolean(answer3.getCorrectAnswer())) {
            flags[2] = true;
        }

        if (SQLiteDatabaseUtils.getBoolean(answer4.getCorrectAnswer())) {
            flags[3] = true;
        }

        if (SQLiteDatabaseUtils.getBoolean(answer5.getCorrectAnswer())) {
            flags[4] = true;
        }

        if (SQLiteDatabaseUtils.getBoolean(answer6.getCorrectAnswer())) {
            flags[5] = true;
        }

        return flags;
    }

    public Answer getAnswer1() {
        return answer1;
    }

    public Answer getAnswer2() {
        return answer2;
    }

    public Answer getAnswer3() {
        return answer3;
    }

    public Answer getAnswer4() {
        return answer4;
    }

    public Answer getAnswer5() {
        return answer5;
    }

    public Answer getAnswer6() {
        return answer6;
    }

    @Override
    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public Category getCategory() {
        return category;
    }

    public String getCaseStudyText() {
        return caseStudyText;
    }

    public void setCaseStudyText(String caseStudyText) {
        this.caseStudyText = caseStudyText;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getExternalExplanation() {
        return externalExplanation;
    }

    public void setExternalExplanation(String externalExplanation) {
        this.externalExplanation = externalExplanation;
    }

    public String getExternalHint() {
        return externalHint;
    }

    public void setExternalHint(String externalHint) {
        this.externalHint = externalHint;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalQuestionMedia() {
        return externalQuestionMedia;
    }

    public void setExternalQuestionMedia(String externalQuestionMedia) {
        this.externalQuestionMedia = externalQuestionMedia;
    }

    public String getExternalQuestionMediaHiRes() {
        return externalQuestionMediaHiRes;
    }

    public void setExternalQuestionMediaHiRes(String externalQuestionMediaHiRes) {
        this.externalQuestionMediaHiRes = externalQuestionMediaHiRes;
    }

    public String getHtmlBookLinks() {
        return htmlBookLinks;
    }

    public void setHtmlBookLinks(String htmlBookLinks) {
        this.htmlBookLinks = htmlBookLinks;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionMedia() {
        return questionMedia;
    }

    public void setQuestionMedia(String questionMedia) {
        this.questionMedia = questionMedia;
    }

    public String getQuestionMediaType() {
        return questionMediaType;
    }

    public void setQuestionMediaType(String questionMediaType) {
        this.questionMediaType = questionMediaType;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    @Override
    public String[] getAnswerTexts()
    {
        // Always returns six entries, one per slot regardless of answerCount; an answer without
        // text gives a null entry, and a null answer slot throws NullPointerException.
        String[] answers = {
                getAnswer1().getText(), getAnswer2().getText(), getAnswer3().getText(),
                getAnswer4().getText(), getAnswer5().getText(), getAnswer6().getText()
        };

        return answers;
    }

    @Override
    public int describeContents()
    {
        // Returning 0 flags no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Values are written in a fixed order that Question(Parcel) reads back one for one;
        // adding, removing or reordering a write without the matching read shifts every later
        // value. The inherited answerOrder, answerSequence, questionGuid and weight fields go
        // last.
        dest.writeParcelable(answer1, flags);
        dest.writeParcelable(answer2, flags);
        dest.writeParcelable(answer3, flags);
        dest.writeParcelable(answer4, flags);
        dest.writeParcelable(answer5, flags);
        dest.writeParcelable(answer6, flags);
        dest.writeInt(answerCount);
        dest.writeParcelable(category, flags);
        dest.writeString(caseStudyText);
        dest.writeString(difficulty);
        dest.writeString(externalExplanation);
        dest.writeString(externalHint);
        dest.writeString(externalId);
        dest.writeString(externalQuestionMedia);
        dest.writeString(externalQuestionMediaHiRes);
        dest.writeString(htmlBookLinks);
        dest.writeString(questionText);
        dest.writeString(questionId);
        dest.writeString(questionMedia);
        dest.writeString(questionMediaType);
        dest.writeString(questionType);
        // writeSerializable sends the order lists through Java serialization, so the reading side
        // gets new list objects rather than the ones written here.
        dest.writeSerializable(answerOrder);
        dest.writeSerializable(answerSequence);
        dest.writeParcelable(questionGuid, 0);
        dest.writeInt(weight);
    }

    /**
     * Android's Parcelable mechanism finds this static field by its name when it has to rebuild
     * Question instances from a parcel.
     */
    public static final Parcelable.Creator<Question> CREATOR = new QuestionCreator();

    /**
     * initAnswers is not run here, so each answer slot holds exactly what was parcelled, and a
     * slot written as null comes back as null. Each nested Parcelable is read with its own class's
     * loader so the framework can find that class.
     */
    Question(Parcel in)
    {
        answer1 = in.readParcelable(Answer.class.getClassLoader());
        answer2 = in.readParcelable(Answer.class.getClassLoader());
        answer3 = in.readParcelable(Answer.class.getClassLoader());
        answer4 = in.readParcelable(Answer.class.getClassLoader());
        answer5 = in.readParcelable(Answer.class.getClassLoader());
        answer6 = in.readParcelable(Answer.class.getClassLoader());
        answerCount = in.readInt();
        category = in.readParcelable(Category.class.getClassLoader());
        caseStudyText = in.readString();
        difficulty = in.readString();
        externalExplanation = in.readString();
        externalHint = in.readString();
        externalId = in.readString();
        externalQuestionMedia = in.readString();
        externalQuestionMediaHiRes = in.readString();
        htmlBookLinks = in.readString();
        questionText = in.readString();
        questionId = in.readString();
        questionMedia = in.readString();
        questionMediaType = in.readString();
        questionType = in.readString();
        // These casts are unchecked: a serialized object that is not an ArrayList throws
        // ClassCastException here, while the element type is not checked at this point.
        answerOrder = (ArrayList<Integer>) in.readSerializable();
        answerSequence = (ArrayList<Integer>) in.readSerializable();
        questionGuid = in.readParcelable(QuestionGuid.class.getClassLoader());
        weight = in.readInt();
    }
}
