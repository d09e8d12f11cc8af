/*
 * A suspend lambda that sends one ChatMessage through viewModel.messenger, addressed by the
 * channel's geohash with a "geo:" prefix.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import com.pelrofen.zemzeme.geohash.GeohashChannel;
import app.model.ChatMessage;

public final class GeohashLogAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GeohashViewModel viewModel;

    public final GeohashChannel channel;

    public final ChatMessage message;

    public GeohashLogAction(GeohashViewModel viewModel, GeohashChannel channel, ChatMessage message, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.channel = channel;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the view model, channel and message into a new instance bound to the given
        // continuation.
        return new GeohashLogAction(this.viewModel, this.channel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a fresh copy built by create, and the call always returns Unit.INSTANCE.
        GeohashLogAction action = (GeohashLogAction) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
                // Any failure held in the incoming result is rethrown here, so send is not
                // reached.
                ResultKt.throwOnFailure(obj);
        // The key is "geo:" followed by getGeohash(); for example, a geohash of u4pru gives
        // geo:u4pru.
        this.viewModel.messenger.send("geo:" + this.channel.getGeohash(), this.message);
        return Unit.INSTANCE;
    }
}
