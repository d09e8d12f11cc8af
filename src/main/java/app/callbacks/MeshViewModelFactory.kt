/*
 * Creates a ChatViewModel from the activity's application and meshService for whatever class is
 * asked for. The extras overload just calls the single-argument one, so extras are ignored and the
 * cast to T is unchecked.
 */
package app.callbacks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.pelrofen.zemzeme.MainActivity

import app.chat.ChatViewModel

class MeshViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChatViewModel(
            activity.application,
            activity.meshService
        ) as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }
}
