/*
 * Replays a chat-screen composable call with a captured view model, enabled flag, three click
 * handlers and a content slot. Whenever Compose invokes it, they go to
 * ChatComposablesKt.showChatScreen in the order onFirst, onSecond, onThird, content.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda3 implements Function2 {
    public final ChatViewModel viewModel;
    public final Function0 onThird;
    public final Function2 content;
    public final boolean enabled;
    public final Function0 onFirst;
    public final Function0 onSecond;

    /**
     * The changed argument is dropped; invoke always passes K0.b_2.E(1) in its place and ignores
     * its own second argument.
     */
    public ContentLambda3(ChatViewModel chatViewModel, boolean enabled, Function0 function0, Function0 function02, Function0 function03, Function2 function2, int changed) {
        this.viewModel = chatViewModel;
        this.enabled = enabled;
        this.onFirst = function0;
        this.onSecond = function02;
        this.onThird = function03;
        this.content = function2;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Function0 function0 = this.onFirst;
        Function2 function2 = this.content;
        ChatComposablesKt.showChatScreen(this.viewModel, this.enabled, function0, this.onSecond, this.onThird, function2, composer, K0.b_2.E(1));
        return Unit.INSTANCE;
    }
}
