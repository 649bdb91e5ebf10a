/*
 * Holds one finished session's figures: correct and total question counts, elapsed time, date, an
 * integer type, and a pass flag stored as an int. Equality and hashing use all six fields, and
 * getAccuracy turns the counts into a percentage.
 */
package unnamed;

import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

public class SessionResult implements UniquelyIdentifiable {
    /**
     * Kept as an int. setPassed(boolean) stores 1 or 0, and isPassed treats any nonzero value as
     * passed.
     */
    private int passed;
    private int type;
    private int total;
    private int correct;
    private long timeElapsed;
    private long date;
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + correct;
        // Folds the 64-bit date into 32 bits by XOR-ing its high half into its low half, so both
        // halves affect the hash; timeElapsed is folded the same way below.
        result = prime * result + (int) (date ^ (date >>> 32));
        result = prime * result + passed;
        result = prime * result + (int) (timeElapsed ^ (timeElapsed >>> 32));
        result = prime * result + total;
        result = prime * result + type;
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a plain
        // SessionResult.
        if (getClass() != obj.getClass())
            return false;
        SessionResult other = (SessionResult) obj;
        if (correct != other.correct)
            return false;
        if (date != other.date)
            return false;
        if (passed != other.passed)
            return false;
        if (timeElapsed != other.timeElapsed)
            return false;
        if (total != other.total)
            return false;
        if (type != other.type)
            return false;
        return true;
    }
    @Override
    public String getUniqueId() {
        return null;
    }
    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public long getTimeElapsed() {
        return timeElapsed;
    }
    public void setTimeElapsed(long timeElapsed) {
        this.timeElapsed = timeElapsed;
    }
    public int getCorrect() {
        return correct;
    }
    public void setCorrect(int correct) {
        this.correct = correct;
    }
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    
    public float getAccuracy() {
        // Returns the percentage of correct answers as a float; for example, 7 of 8 gives 87.5. A
        // total of 0 gives NaN when correct is 0 and infinity otherwise, because float division
        // does not throw.
        return this.getCorrect()*100f/this.getTotal();
    }
    public int getPassed() {
        return passed;
    }
    public void setPassed(int passed) {
        this.passed = passed;
    }   
    /**
     * This boolean overload maps true to 1 and false to 0 before storing.
     */
    public void setPassed(boolean passed) {
        setPassed(passed ? 1 : 0);
    }
    @Override
    public String toString() {
        // Debug text listing every field, with passed shown as its raw int rather than as a
        // boolean.
        return "correct: " + Integer.toString(correct) + " , total: " + 
                                    Integer.toString(total) + " , time elapsed: " +  
                                      Long.toString(timeElapsed) + " , date: " + 
                                      Long.toString(date) + " , type: " + 
                                      Integer.toString(type) + " , passed: " +
                                      Integer.toString(passed);
    }
    public boolean isPassed() {
        return this.passed != 0;
    }
}
