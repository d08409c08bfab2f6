/*
 * Immutable value built from one stored exam row; callers read its name and its two counts.
 */
package model;

/**
 * One EXAM_TABLE row. wrongCount is the exam_count column (wrong answers) and correctCount the
 * exam_truevalue column (right answers), as addExam stores them.
 */
public class ExamRecord {

    private final int id;
    private final String name;
    private final int wrongCount;
    private final int correctCount;

    /**
     * The wrong count comes before the correct count; swapping the arguments would silently swap
     * the reported results.
     */
    public ExamRecord(int id, String name, int wrongCount, int correctCount) {
        this.id = id;
        this.name = name;
        this.wrongCount = wrongCount;
        this.correctCount = correctCount;
    }

    public String getName() {
        return name;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }
}
