/*
 * Holds one text value that starts as "Start value" and ignores null assignments.
 */
package quadevel;

public class projeGosterBean {
    private String sample="Start value";

    public String getSample() {
        return sample;
    }

    public void setSample(String newValue) {
        if (newValue!=null)
        {
            sample=newValue;
        }
    }
}
