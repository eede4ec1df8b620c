/*
 * Holds one question's text and its expected answer string, both fixed at construction and read
 * through getters.
 */
package exam.olevelprearation;

public class TrueFalse_Class {
    private String title;
    private String oAnswer;

    public TrueFalse_Class(String title, String oAnswer) {
        this.title = title;
        this.oAnswer = oAnswer;
    }

    public String getTitle() {
        return title;
    }

    public String getoAnswer() {
        return oAnswer;
    }
}
