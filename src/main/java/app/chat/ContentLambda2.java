/*
 * Deferred call of GeoPeopleList.personRow. It captures a person, seven flags, a label, a colour
 * scheme, the view model and an action, then replays them with the composer it is invoked with.
 * The flags are forwarded in the order received, so the constructor's argument order must match
 * personRow's.
 */
package app.chat;

import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    public final GeoPerson person;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final String label;
    public final ColorScheme colorScheme;
    public final ChatViewModel viewModel;
    public final boolean sixthFlag;
    public final boolean seventhFlag;
    public final Function0 onAction;
    /**
     * The caller's flag word. invoke ORs in bit 0 before passing it through K0.b_2.E; for example,
     * 6 becomes 7 and 7 stays 7.
     */
    public final int changed;

    public ContentLambda2(GeoPerson geoPerson, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, String label, ColorScheme colorScheme, ChatViewModel chatViewModel, boolean sixthFlag, boolean seventhFlag, Function0 onAction, int changed) {
        this.person = geoPerson;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.label = label;
        this.colorScheme = colorScheme;
        this.viewModel = chatViewModel;
        this.sixthFlag = sixthFlag;
        this.seventhFlag = seventhFlag;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        GeoPeopleList.personRow(this.person, this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.label, this.colorScheme, this.viewModel, this.sixthFlag, this.seventhFlag, this.onAction, composer, K0.b_2.E(this.changed | 1));
        return Unit.INSTANCE;
    }
}
