/*
 * Composable lambda that captures every argument of one ChatScreenLayout.show call, plus three int
 * masks. The arguments are connection and loading flags, texts, many callbacks, a message and a
 * view model. Each invoke replays that call with the composer it receives, so the same screen can
 * be drawn again with identical inputs.
 */
package app.chat;

import C5.q_2;

import app.model.ChatMessage;

public final class ChannelScreenContent implements Q5.e_2 {
    public final boolean $isConnected;
    public final boolean $isLoading;
    public final String $title;
    public final String $subtitle;
    public final Q5.c_2 $onBack;
    public final Q5.a_2 $onSearch;
    public final Q5.a_2 $onSettings;
    public final boolean $showBanner;
    public final Q5.a_2 $onBookmark;
    public final boolean $showIntro;
    public final Q5.a_2 $onJoin;
    public final boolean $showDialog;
    public final Q5.a_2 $onDismiss;
    public final boolean $showSheet;
    public final Q5.a_2 $onShare;
    public final String $teleportTarget;
    /**
     * Despite the callback-like names, $onClear holds a ChatMessage, $onClose a ChatViewModel and
     * $onRename a boolean. They reach show in that order, in positions seventeen to nineteen.
     */
    public final ChatMessage $onClear;
    public final ChatViewModel $onClose;
    public final boolean $onRename;
    public final Q5.a_2 $onRetry;
    public final boolean $showBootstrap;
    public final Q5.a_2 $onSuccess;
    public final boolean $showError;
    public final Q5.a_2 $onAction;
    public final Q5.a_2 $onToggle;
    /**
     * $$changed, $$changed1 and $$default are passed through K0.b_2.E and sent as the last three
     * arguments of show, after the composer.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    /**
     * The 25 value arguments arrive in the order show takes them, followed by the three masks.
     * Adding a parameter means changing this constructor, the fields and the call in invoke
     * together, or the positions shift.
     */
    public ChannelScreenContent(boolean z, boolean z2, String str, String str2, Q5.c_2 function1, Q5.a_2 function0, Q5.a_2 function02, boolean z3, Q5.a_2 function03, boolean z4, Q5.a_2 function04, boolean z5, Q5.a_2 function05, boolean z6, Q5.a_2 function06, String str3, ChatMessage chatMessage, ChatViewModel chatViewModel, boolean z7, Q5.a_2 function07, boolean z8, Q5.a_2 function08, boolean z9, Q5.a_2 function09, Q5.a_2 function010, int i, int i2, int i3) {
        this.$isConnected = z;
        this.$isLoading = z2;
        this.$title = str;
        this.$subtitle = str2;
        this.$onBack = function1;
        this.$onSearch = function0;
        this.$onSettings = function02;
        this.$showBanner = z3;
        this.$onBookmark = function03;
        this.$showIntro = z4;
        this.$onJoin = function04;
        this.$showDialog = z5;
        this.$onDismiss = function05;
        this.$showSheet = z6;
        this.$onShare = function06;
        this.$teleportTarget = str3;
        this.$onClear = chatMessage;
        this.$onClose = chatViewModel;
        this.$onRename = z7;
        this.$onRetry = function07;
        this.$showBootstrap = z8;
        this.$onSuccess = function08;
        this.$showError = z9;
        this.$onAction = function09;
        this.$onToggle = function010;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Integer) obj2).getClass();
        // Only the first mask gets its lowest bit forced on before K0.b_2.E; for example, a
        // $$changed of 6 goes in as 7 and one of 7 stays 7. The other two masks go in as stored.
        int i = K0.b_2.E(this.$$changed | 1);
        int i2 = K0.b_2.E(this.$$changed1);
        int i3 = K0.b_2.E(this.$$default);
        Q5.a_2 function0 = this.$onAction;
        Q5.a_2 function02 = this.$onToggle;
        // The Integer argument was only cast above. All three values sent after the composer come
        // from the stored masks.
        ChatScreenLayout.show(this.$isConnected, this.$isLoading, this.$title, this.$subtitle, this.$onBack, this.$onSearch, this.$onSettings, this.$showBanner, this.$onBookmark, this.$showIntro, this.$onJoin, this.$showDialog, this.$onDismiss, this.$showSheet, this.$onShare, this.$teleportTarget, this.$onClear, this.$onClose, this.$onRename, this.$onRetry, this.$showBootstrap, this.$onSuccess, this.$showError, function0, function02, composer, i, i2, i3);
        return q_2.a;
    }
}
