/*
 * Holds one answer option read from an XML "Answer" element and carries it between Android
 * components as a Parcelable. equals and hashCode compare all four string fields, treating null as
 * a value, and the parcel writes and reads those same fields in one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Answer", strict = false)
public class Answer implements Parcelable {

    @Element(name="AnswerMedia", required=false)
    protected String answerMedia;

    @Element(name="CaseStudyText", required=false)
    protected String caseStudyText;

    @Element(name="CorrectAnswer", required=false)
    protected String correctAnswer;

    @Element(name="Text", required=false)
    protected String text;

    /**
     * Folds the four fields with multiplier 31, and a null field adds 0; with all four null the
     * result is 31^4 = 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((answerMedia == null) ? 0 : answerMedia.hashCode());
        result = prime * result
                + ((caseStudyText == null) ? 0 : caseStudyText.hashCode());
        result = prime * result
                + ((correctAnswer == null) ? 0 : correctAnswer.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof lets a subclass instance compare equal to an Answer holding the same four
        // fields.
        if (!(obj instanceof Answer))
            return false;
        Answer other = (Answer) obj;
        if (answerMedia == null) {
            if (other.answerMedia != null)
                return false;
        } else if (!answerMedia.equals(other.answerMedia))
            return false;
        if (caseStudyText == null) {
            if (other.caseStudyText != null)
                return false;
        } else if (!caseStudyText.equals(other.caseStudyText))
            return false;
        if (correctAnswer == null) {
            if (other.correctAnswer != null)
                return false;
        } else if (!correctAnswer.equals(other.correctAnswer))
            return false;
        if (text == null) {
            if (other.text != null)
                return false;
        } else if (!text.equals(other.text))
            return false;
        return true;
    }

    public String getAnswerMedia() {
        return this.answerMedia;
    }

    public String getCaseStudyText() {
        return this.caseStudyText;
    }

    public String getCorrectAnswer() {
        return this.correctAnswer;
    }

    public String getText() {
        return this.text;
    }

    public void setAnswerMedia(String answerMedia) {
        this.answerMedia = answerMedia;
    }

    public void setCaseStudyText(String caseStudyText) {
        this.caseStudyText = caseStudyText;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * No special objects such as file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order answerMedia, caseStudyText, correctAnswer, text must match the read order in
     * Answer(Parcel); changing one side alone swaps fields on read.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(answerMedia);
        out.writeString(caseStudyText);
        out.writeString(correctAnswer);
        out.writeString(text);
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<Answer> CREATOR = new AnswerCreator();

    /**
     * Leaves every field null until it is set.
     */
    public Answer() {
    }

    /**
     * Used by AnswerCreator; reads the four strings in the order writeToParcel wrote them.
     */
    Answer(Parcel in) {
        this.answerMedia = in.readString();
        this.caseStudyText = in.readString();
        this.correctAnswer = in.readString();
        this.text = in.readString();
    }
}
