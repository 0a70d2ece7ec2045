/*
 * Carries one public field and no behaviour; the field is null until a caller assigns it.
 */
package activity;

/** Something that waits on a dialog: the dialog's buttons clear pending before they give the answer. */
public class Holder {
    public Object pending;
}
