package app.chat;

import C5.q_2;

import com.pelrofen.zemzeme.geohash.GeohashChannel;
import app.model.ChatMessage;

/**
 * Coroutine body that sends one message to a geohash channel. It has no suspension point.
 */
public final class GeohashLogAction extends I5.j implements Q5.e_2 {
    public final GeohashViewModel viewModel;

    public final GeohashChannel channel;

    public final ChatMessage message;

    public GeohashLogAction(GeohashViewModel viewModel, GeohashChannel channel, ChatMessage message, G5.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.channel = channel;
        this.message = message;
    }

    @Override
    public final G5.d_2 create(Object obj, G5.d_2 continuation) {
        return new GeohashLogAction(this.viewModel, this.channel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a fresh copy built by create, and the call always returns q_2.a.
        GeohashLogAction action = (GeohashLogAction) create(obj, (G5.d_2) obj2);
        q_2 unit = q_2.a;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.a_2 coroutineSingletons = H5.a_2.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        // The target key is "geo:" plus the geohash, e.g. "u4pruy" gives "geo:u4pruy".
        this.viewModel.messenger.send("geo:" + this.channel.getGeohash(), this.message);
        return q_2.a;
    }
}
