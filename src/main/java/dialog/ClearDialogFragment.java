/*
 * Builds an AlertDialog with Yes and No buttons and forwards each press to the listener given at
 * construction. It passes itself along, so one listener can serve several dialogs and still tell
 * which one answered.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to clear the drawing and reports the answer to its listener.
 */
public class ClearDialogFragment extends DialogFragment {

    /**
     * Receives the answer together with the dialog that gave it.
     */
    public interface ClearListener {
        void onClearConfirmed(DialogFragment dialog);

        void onClearCancelled(DialogFragment dialog);
    }

    private final ClearListener listener;

    public ClearDialogFragment(ClearListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext means the dialog can be built only while the fragment is attached.
        // Closing it by back press or an outside touch calls neither listener method.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Clear")
                .setMessage("Do you want to clear the drawing?")
                .setPositiveButton("Yes", (dialog, which) -> listener.onClearConfirmed(this))
                .setNegativeButton("No", (dialog, which) -> listener.onClearCancelled(this))
                .create();
    }
}
