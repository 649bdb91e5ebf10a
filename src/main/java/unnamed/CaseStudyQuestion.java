/*
 * A Question built from another through Question(Question) and linked back to the TheoryCaseStudy
 * it belongs to.
 */
package unnamed;

public class CaseStudyQuestion extends Question {
    TheoryCaseStudy caseStudy;

    public CaseStudyQuestion() {
    }

    public CaseStudyQuestion(Question question) {
        super(question);
    }

    public void setCaseStudy(TheoryCaseStudy casestudy) {
        this.caseStudy = casestudy;
    }
}
