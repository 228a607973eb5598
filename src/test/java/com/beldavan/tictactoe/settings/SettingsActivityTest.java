package com.beldavan.tictactoe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.play.Params;
import com.beldavan.tictactoe.play.PlayActivity;
import com.beldavan.tictactoe.play.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void choicesAreKeptAndTheNextGameUsesThem() {
        SettingsActivity activity = open();
        for (int id : new int[] { R.id.rb_6x6, R.id.rb_maru, R.id.rb_vsplayer, R.id.rb_advance, R.id.rb_uroff }) {
            activity.findViewById(id).performClick();
        }
        ((Spinner) activity.findViewById(R.id.spAiDifficulty)).setSelection(2);
        Host.idle();

        Params params = new Params(activity);
        assertEquals(6, params.getCell_w());
        assertEquals(4, params.getNumberForWin());
        assertEquals(1, params.getFirstMove());
        assertEquals(Player.TYPE_HUMAN_LOCAL, params.getPlayer02_type());
        assertEquals(3, params.getPlayer02_ai());
        assertTrue(params.isAdvance());
        assertFalse(params.isUndo() || params.isRedo());

        SettingsActivity again = open();
        assertEquals(R.id.rb_6x6, ((RadioGroup) again.findViewById(R.id.rg_boardsize)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_uroff, ((RadioGroup) again.findViewById(R.id.rg_undoredo)).getCheckedRadioButtonId());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spAiDifficulty)).getSelectedItemPosition());
    }

    @Test
    public void nameIsTakenOnDoneRefusedWhenEmptyAndSavedOnLeaving() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        EditText name = controller.get().findViewById(R.id.editText00_01);
        assertEquals("Player", name.getText().toString());
        name.setText("Alice");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Alice", name.getText().toString());
        controller.pause();
        assertEquals("Alice", new UserDao(controller.get()).loadById(0L).getUserName());
    }

    @Test
    public void buttonsAndBackKey() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.play_button).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.more_button).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());

        SettingsActivity other = open();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
