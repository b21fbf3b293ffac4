/*
 * Checks that ViewInjectUtils.inject finds each @ViewInject field by id under a given root,
 * including private fields and one declared in a superclass. The layout holds only the title id
 * and the header root holds only the header id, so each of the two passes can fill just one field.
 * The ids are set with setId, so they need no resources.
 */
package net.solvalia.eframe.view;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.solvalia.eframe.view.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewInjectUtilsTest {

    private static final int ID_TITLE = 0x7f0f0001;

    private static final int ID_HEADER = 0x7f0f0002;

    private static class BaseHolder {
        @ViewInject(ID_TITLE)
        private TextView title;
    }

    private static class Holder extends BaseHolder {
        @ViewInject(ID_HEADER)
        private TextView header;
    }

    /** A fragment injects its layout, then its list header: the second pass keeps what only the first found. */
    @Test
    public void injectsPrivateAndInheritedFieldsAndSkipsIdsTheRootLacks() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout layout = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(ID_TITLE);
        layout.addView(title);
        LinearLayout headerRoot = new LinearLayout(context);
        TextView header = new TextView(context);
        header.setId(ID_HEADER);
        headerRoot.addView(header);
        Holder holder = new Holder();

        ViewInjectUtils.inject(holder, layout);
        ViewInjectUtils.inject(holder, headerRoot);

        // A private field is not inherited, so title is read through a BaseHolder cast; the
        // identity checks show the exact views were injected, not copies.
        assertSame(title, ((BaseHolder) holder).title);
        assertSame(header, holder.header);
    }
}
