/*
 * Describes a theory case study read from XML: an optional closing text and a required list of
 * question GUIDs, plus a list of related case-study questions that code attaches after parsing.
 * Equality and hashing use the superclass result together with finalWord and questionIds only, so
 * two studies that differ just in relatedItems compare equal and hash alike.
 */
package unnamed;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip XML elements this class does not declare instead of failing on
 * them.
 */
@Root(name="TheoryCaseStudy", strict=false)
public class TheoryCaseStudy extends BaseXmlItem
{
    @Element(name="FinalWord", required=false)
    protected String finalWord;

    /**
     * required=true makes parsing fail when the QuestionIDs element is missing, unlike the
     * optional FinalWord.
     */
    @ElementList(name="QuestionIDs", required=true)
    protected List<QuestionGuid> questionIds;

    /**
     * List of questions related to this theory case study
     * Not present in the XML
     */
    protected List<CaseStudyQuestion> relatedItems;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((finalWord == null) ? 0 : finalWord.hashCode());
        result = prime * result + ((questionIds == null) ? 0 : questionIds.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // super.equals runs before the type check, so the superclass decides first how objects of
        // other types are handled; only those it accepts reach the instanceof test.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof TheoryCaseStudy))
            return false;
        TheoryCaseStudy other = (TheoryCaseStudy) obj;

        // Null-safe comparison: both null counts as equal, one null does not, otherwise
        // String.equals decides.
        if (finalWord == null)
        {
            if (other.finalWord != null)
                return false;
        }
        else if (!finalWord.equals(other.finalWord))
            return false;

        if (questionIds == null)
        {
            if (other.questionIds != null)
                return false;
        }
        else if (!questionIds.equals(other.questionIds))
            return false;

        return true;
    }


    public void setFinalWord(String finalWord) {
        this.finalWord = finalWord;
    }

    public List<QuestionGuid> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<QuestionGuid> questionIds) {
        this.questionIds = questionIds;
    }

    public List<CaseStudyQuestion> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<CaseStudyQuestion> relatedItems) {
        this.relatedItems = relatedItems;
    }
}
