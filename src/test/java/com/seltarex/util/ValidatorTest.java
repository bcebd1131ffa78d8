/*
 * Checks Validator's text rules one view at a time. Also checks that a view bound to a Validator
 * is enabled only while every watched field passes its rule.
 */
package com.seltarex.util;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    /**
     * Expects the good text to pass and each bad text to fail on a single view, naming the text in
     * any failing assertion.
     */
    private static void assertRule(String rule, String good, String... bad) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        Validator validator = new Validator().addViewToValidate(view, rule);
        view.setText(good);
        assertTrue(good, validator.isViewValid(view));
        for (String text : bad) {
            view.setText(text);
            assertFalse(text, validator.isViewValid(view));
        }
    }

    @Test
    public void boundViewFollowsAllRules() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        EditText mail = new EditText(RuntimeEnvironment.getApplication());
        View send = new View(RuntimeEnvironment.getApplication());
        new Validator().addViewToValidate(name, Validator.RULE_NOT_EMPTY)
                .addViewToValidate(mail, Validator.RULE_EMAIL).bindToView(send);
        // A fresh binding starts disabled, and clearing a field later disables it again.
        assertFalse(send.isEnabled());
        name.setText("Anna");
        assertFalse(send.isEnabled());
        mail.setText("anna@mail.de");
        assertTrue(send.isEnabled());
        name.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void rulesRejectBadText() {
        // Six letters pass, while five letters, a space inside the text, or no text fail.
        assertRule(Validator.RULE_PASSWORD, "secret", "short", "sec ret", "");
        assertRule(Validator.RULE_NOT_EMPTY, "x", "", " ");
        // An address needs text before the @ and a dot after it.
        assertRule(Validator.RULE_EMAIL, "a@b.de", "a.b.de", "a@bde", "@b.de");
    }
}
