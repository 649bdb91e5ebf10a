/*
 * Base of questions read from XML. It holds the GUID and subset mask from the UniqueID and
 * SubsetMask elements, plus an answer order and a weight that are not mapped from XML. Equality
 * and hashing use only the GUID and the subset mask. Subclasses supply the answers and how they
 * are shuffled.
 */
package unnamed;

import java.util.ArrayList;

import org.simpleframework.xml.Element;

/**
 * A question's identity (its GUID), subset mask and the order its answers are shown in.
 */
public abstract class BaseQuestion implements PageItem {
    /**
     * Shown position i holds the original answer index answerOrder.get(i).
     */
    protected ArrayList<Integer> answerOrder;

    protected ArrayList<Integer> answerSequence;

    @Element(name="UniqueID", required=false)
    protected QuestionGuid questionGuid;

    @Element(name="SubsetMask", required=false)
    protected int subsetMask;

    protected int weight;

    public BaseQuestion() {
    }

    /**
     * The lists are shared with other, not copied, so changing the contents of one question's
     * order also changes the other's. A null other leaves every field at its default.
     */
    public BaseQuestion(BaseQuestion other) {
        if (other != null) {
            answerOrder = other.answerOrder;
            answerSequence = other.answerSequence;
            questionGuid = other.questionGuid;
            subsetMask = other.subsetMask;
            weight = other.weight;
        }
    }

    public abstract void shuffleAnswerOrder();

    public abstract int getAnswerCount();

    public abstract String[] getAnswerTexts();

    @Override
    public ArrayList<Integer> getRandomAnswerOrder() {
        return answerOrder;
    }

    public void setRandomAnswerOrder(ArrayList<Integer> answerOrder) {
        this.answerOrder = answerOrder;
    }

    /**
     * The unique id is the question's GUID as a string.
     */
    @Override
    public String getUniqueId() {
        return questionGuid == null ? null : questionGuid.toString();
    }

    /**
     * Always wraps the string, even when it is null; getUniqueId then gives null back through
     * toString.
     */
    public void setUniqueId(String uniqueId) {
        this.questionGuid = new QuestionGuid(uniqueId);
    }

    public int getSubsetMask() {
        return subsetMask;
    }

    public void setSubsetMask(int subsetMask) {
        this.subsetMask = subsetMask;
    }

    @Override
    public int hashCode() {
        // Two questions with the same GUID but different subset masks differ. Weight and answer
        // order never affect equality or the hash, so they may change while the question is a map
        // key.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((questionGuid == null) ? 0 : questionGuid.hashCode());
        result = prime * result + subsetMask;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BaseQuestion))
            return false;
        BaseQuestion other = (BaseQuestion) obj;
        if (subsetMask != other.subsetMask)
            return false;
        return questionGuid == null ? other.questionGuid == null : questionGuid.equals(other.questionGuid);
    }
}
