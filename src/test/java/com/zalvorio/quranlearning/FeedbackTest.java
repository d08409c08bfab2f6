/*
 * Checks the feedback form's validation in order, the type first and then the message, before a
 * valid message is sent. After a successful send the form clears, a toast confirms it and the
 * response is logged under the tag TAG. The test waits for the send by polling until the message
 * field is empty.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.zalvorio.quranlearning.Activities.FeedBackActivity;
import com.zalvorio.quranlearning.Activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsCheckedThenSentWithItsTypeAndTheFormCleared() throws Exception {
        FeedBackActivity screen = AppFlow.open(AppFlow.menu(), "Feedback", FeedBackActivity.class);
        MaterialAutoCompleteTextView type = screen.findViewById(R.id.typeSpinner);
        EditText message = screen.findViewById(R.id.messageEdt);
        View send = screen.findViewById(R.id.sendBtn);
        send.performClick();
        assertEquals("Please make a choice!", String.valueOf(type.getError()));

        type.showDropDown();
        // Idling lets the drop-down finish showing before row 1 is selected and completed into the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
        type.setListSelection(1);
        type.performCompletion();
        assertEquals("Bug report", type.getText().toString());
        send.performClick();
        assertEquals("Please fill in this field!", String.valueOf(message.getError()));
        // 257 characters with the leading space, 256 without, is over the limit.
        message.setText(" " + "x".repeat(256));
        send.performClick();
        assertEquals("You have exceeded the character limit!", String.valueOf(message.getError()));

        // Spaces alone count as empty, and none of the rejected sends has opened a dialog.
        message.setText("   ");
        send.performClick();
        assertEquals("Please fill in this field!", String.valueOf(message.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        message.setText(" Great app ");
        send.performClick();
        AppFlow.idleUntil(() -> message.length() == 0);
        assertEquals("Your feedback has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("", type.getText().toString());
        // The choice at list index 1 is reported as type 2, and the message arrives without its
        // surrounding spaces.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("Response = Feedback received (type 2): Great app")));

        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertEquals(MenuActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
