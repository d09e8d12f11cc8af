/*
 * Renders one of two empty-state cards inside a lazy list item, chosen by which constructor built
 * the object. The first constructor keeps a handler and a LocationController, and the second keeps
 * a query string and a ChatViewModel. Both store these in the shared untyped fields subject and
 * target, beside a color and a callback. invoke switches on kind and casts those fields back. It
 * then remembers an EmptyStateAction and hands the title, subtitle, color and action to
 * EmptyStateCard.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import location.LocationController
import widgets.EmptyStateAction

class ChatItemBuilder {
    /**
     * Set to 0 by the first constructor and 1 by the second; any value other than 0 falls to the
     * query branch, whose casts expect a String and a ChatViewModel.
     */
    private val kind: Int
    private val color: Long
    private val subject: Any
    private val target: Any
    private val onAction: () -> Unit

    constructor(color: Long, handler: v1.i0_2, controller: LocationController, onAction: () -> Unit) {
        kind = 0
        this.color = color
        subject = handler
        target = controller
        this.onAction = onAction
    }

    constructor(query: String, color: Long, viewModel: ChatViewModel, onAction: () -> Unit) {
        kind = 1
        subject = query
        this.color = color
        target = viewModel
        this.onAction = onAction
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                val title = stringResource(2131755087)
                val subtitle = stringResource(2131755086)
                val handler = subject as v1.i0_2
                val controller = target as LocationController
                // Keyed on all three inputs, so the action is rebuilt only when one of them
                // changes, not on every recomposition.
                val action = remember(handler, controller, onAction) {
                    EmptyStateAction(handler, controller, onAction)
                }
                EmptyStateCard(title, subtitle, color, action)
            }
            else -> {
                // Title is formatted with the query text
                val query = subject as String
                val title = stringResource(2131755083, query)
                val subtitle = stringResource(2131755082)
                val viewModel = target as ChatViewModel
                // The query is part of the key, so typing a new query yields a fresh action bound
                // to it.
                val action = remember(viewModel, query, onAction) {
                    EmptyStateAction(4, viewModel, query, onAction, false)
                }
                EmptyStateCard(title, subtitle, color, action)
            }
        }
    }
}
