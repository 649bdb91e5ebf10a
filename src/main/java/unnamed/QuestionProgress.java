/*
 * Value object for one question's progress record, keyed by questionId, which getUniqueId also
 * returns. Equality and hashing cover all five fields. The int setters turn stored integer flags
 * into booleans.
 */
package unnamed;

import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * Model representation of a question's progress.
 */
public class QuestionProgress implements UniquelyIdentifiable {

    /**
     * These defaults describe an unattempted record: empty ID, not correct, no time, zero date and
     * not flagged.
     */
    private String questionId = "";
    private boolean correct = false;
    private long timeElapsed = 0;
    private long dateAttempted = 0;
    private boolean flagged = false;

    /**
     * Folds every field with the multiply-by-31 scheme. 1231 and 1237 are the values
     * Boolean.hashCode gives for true and false, and each long is reduced by XOR of its high and
     * low halves.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (correct ? 1231 : 1237);
        result = prime * result + (int) (dateAttempted ^ (dateAttempted >>> 32));
        result = prime * result + (flagged ? 1231 : 1237);
        result = prime * result + ((questionId == null) ? 0 : questionId.hashCode());
        result = prime * result + (int) (timeElapsed ^ (timeElapsed >>> 32));
        return result;
    }

    /**
     * Matches only an object of exactly the same class with equal flags and times and a questionId
     * that is equal or null in both; it reads the same fields as hashCode, so equal objects hash
     * alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        QuestionProgress other = (QuestionProgress) obj;
        if (correct != other.correct) {
            return false;
        }
        if (dateAttempted != other.dateAttempted) {
            return false;
        }
        if (flagged != other.flagged) {
            return false;
        }
        if (questionId == null) {
            if (other.questionId != null) {
                return false;
            }
        } else if (!questionId.equals(other.questionId)) {
            return false;
        }
        if (timeElapsed != other.timeElapsed) {
            return false;
        }
        return true;
    }

    /**
     * The question ID doubles as the unique ID, so two records for one question share it even when
     * their other fields differ.
     */
    @Override
    public String getUniqueId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    /**
     * Any positive value means correct: 1 gives true, while 0 or -1 give false.
     */
    public void setCorrect(int correct) {
        if (correct > 0) {
            this.correct = true;
        } else {
            this.correct = false;
        }
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(long timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public long getDateAttempted() {
        return dateAttempted;
    }

    public void setDateAttempted(long dateAttempted) {
        this.dateAttempted = dateAttempted;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Follows the same rule as setCorrect(int): a positive value means flagged, and zero or
     * negative means not flagged.
     */
    public void setFlagged(int flagged) {
        if (flagged > 0) {
            this.flagged = true;
        } else {
            this.flagged = false;
        }
    }
}
