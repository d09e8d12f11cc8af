/*
 * Renders a header over a background brush built from two theme colors: a title styled with a
 * brush from appGradients, an @-handle line and two IconContent buttons. Below it is a bordered
 * search field with a placeholder and a clear button. invoke takes the composer through seven
 * nested layout nodes, each opened with the same b0, l-or-l0 and setter sequence and closed by a
 * matching p(true). Handlers are built only when composer.L() yields the K0.k_2.a sentinel, and
 * are then handed to composer.i0. The query string in onNavigateSearch drives the placeholder, the
 * field and the clear button.
 */
package app.chat

import androidx.compose.foundation.layout.LayoutWeightElement
import app.core.AppColors
import app.core.appFontFamily
import app.core.appGradients
import app.effects.AnimatedBackground
import app.input.StateUpdater
import app.ui.IconContent

/**
 * Only invoke reads the constructor values. onNavigateSearch serves as the search query state, and
 * signInState supplies the handle text.
 */
class SearchBarContent(
  @JvmField val pubkeyHex: AppColors,
  @JvmField val relays: H0.h0_2,
  @JvmField val signInState: K0.Y_2<String>,
  @JvmField val signInViewModel: String,
  @JvmField val onSignIn: () -> Unit,
  @JvmField val onSignOut: K0.Y_2<String>,
  @JvmField val navController: Boolean,
  @JvmField val onNavigateSearch: K0.Y_2<String>
) : (K0.o_2, Int) -> Unit {
  override fun invoke(composer: K0.o_2, changed: Int) {
    // The body runs only when composer.O accepts the low bit of changed plus a flag that is false
    // just when the low two bits equal 2. For changed = 2 the flag is false; for 0, 1 or 3 it is
    // true. When O returns false, the else branch calls composer.R() and nothing is emitted.
    if (composer.O(changed and 1, changed and 3 != 2)) {
      val companion = W0.o_2.a
      val fill = androidx.compose.foundation.layout.c_2.c(companion, 1f)
      val gradientColors = listOf(
        d1.r_2(H0.x1_2.b(composer).p),
        d1.r_2(H0.x1_2.b(composer).n)
      )
      // Packed offsets: start (0, 0), end (0, +Infinity)
      val gradientStart = (0f.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xffffffffL)
      // Only the low word differs from the start value. The mask keeps the Int-to-Long sign
      // extension from spilling into the high word.
      val gradientEnd = (0f.toRawBits().toLong() shl 32) or
        (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
      val backgroundModifier = androidx.compose.foundation.a_2.a(fill, d1.z_2(gradientColors, gradientStart, gradientEnd), null, 6)
      // The insets modifier wraps backgroundModifier, so the background comes earlier in the chain
      // than the insets.
      val insetsModifier = n0.s0_2.a(backgroundModifier, n0.b_2.e(composer).f)

      // Outer column
      val columnArrangement = n0.k_2.c
      val startAlignment = W0.c_2.n
      val columnPolicy = n0.t_2.a(columnArrangement, startAlignment, composer, 0)
      // Every node below repeats this sequence. It reads composer.P and composer.m(), combines the
      // modifier through W0.a_2.c and calls b0. It then calls l(factory) when composer.O is set,
      // or l0 otherwise, and writes policy, locals, hash and modifier through the u1.j setters in
      // that order.
      val columnHash = composer.P
      val columnLocals = composer.m()
      val columnModifier = W0.a_2.c(composer, insetsModifier)
      val factory = u1.j.b
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      val setPolicy = u1.j.f
      K0.b_2.B(composer, setPolicy, columnPolicy)
      val setLocals = u1.j.e
      K0.b_2.B(composer, setLocals, columnLocals)
      val setHash = u1.j.g
      // The hash setter runs only when composer.O is set or composer.L() differs from columnHash.
      if (composer.O || composer.L() != columnHash) {
        A6.a_2.p(columnHash, composer, columnHash, setHash)
      }
      val setModifier = u1.j.d
      K0.b_2.B(composer, setModifier, columnModifier)

      // Header box
      val header = androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.c(companion, 1f), 64f)
      val smallGap = 4f
      val headerModifier = androidx.compose.foundation.layout.a_2.n(header, smallGap, 0f, 2)
      val boxPolicy = n0.p_2.d(W0.c_2.d, false)
      val boxHash = composer.P
      val boxLocals = composer.m()
      val boxModifier = W0.a_2.c(composer, headerModifier)
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      K0.b_2.B(composer, setPolicy, boxPolicy)
      K0.b_2.B(composer, setLocals, boxLocals)
      if (composer.O || composer.L() != boxHash) {
        A6.a_2.p(boxHash, composer, boxHash, setHash)
      }
      K0.b_2.B(composer, setModifier, boxModifier)
      // This is the first child of the header box. It is emitted before the header row, so it
      // comes ahead of the title and the buttons.
      AnimatedBackground(androidx.compose.foundation.layout.c_2.c, 5, 0f, composer, 438)

      // Header row: title on the left, actions on the right
      val headerRowModifier = androidx.compose.foundation.layout.c_2.c(companion, 1f)
      val spaceBetween = n0.k_2.f
      val centerVertically = W0.c_2.l
      val headerRowPolicy = n0.h0_2.a(spaceBetween, centerVertically, composer, 54)
      val headerRowHash = composer.P
      val headerRowLocals = composer.m()
      val headerRowMaterialized = W0.a_2.c(composer, headerRowModifier)
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      K0.b_2.B(composer, setPolicy, headerRowPolicy)
      K0.b_2.B(composer, setLocals, headerRowLocals)
      if (composer.O || composer.L() != headerRowHash) {
        A6.a_2.p(headerRowHash, composer, headerRowHash, setHash)
      }
      K0.b_2.B(composer, setModifier, headerRowMaterialized)

      val horizontalPadding = 16f
      val itemGap = 8f
      val verticalPadding = 2f
      val titleColumnModifier = androidx.compose.foundation.layout.a_2.o(companion, horizontalPadding, verticalPadding, itemGap, verticalPadding)
      val titleColumnPolicy = n0.t_2.a(columnArrangement, startAlignment, composer, 0)
      val titleColumnHash = composer.P
      val titleColumnLocals = composer.m()
      val titleColumnMaterialized = W0.a_2.c(composer, titleColumnModifier)
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      K0.b_2.B(composer, setPolicy, titleColumnPolicy)
      K0.b_2.B(composer, setLocals, titleColumnLocals)
      if (composer.O || composer.L() != titleColumnHash) {
        A6.a_2.p(titleColumnHash, composer, titleColumnHash, setHash)
      }
      K0.b_2.B(composer, setModifier, titleColumnMaterialized)

      // Title drawn with a gradient brush on top of the theme's text style
      val title = F3.h_2.b(2131755125, composer)
      val titleSize = L3.h_2.b(28)
      val fontFamily = appFontFamily
      val bold = J1.t_2.k
      val baseStyle = H0.x1_2.c(composer).g
      val gradientSize = L3.h_2.b(28)
      val titleGradient = appGradients(composer).titleGradient
      val titleBrush = d1.z_2(titleGradient, 0L, 9187343241974906880L)
      // Alpha and every span field except brush, size and weight are copied from the theme's base
      // style. Only titleBrush, gradientSize and bold are swapped in.
      val alpha = baseStyle.a.a.a()
      val spanStyle = baseStyle.a
      val fontStyle = spanStyle.d
      val paragraphStyle = baseStyle.b
      val textAlign = paragraphStyle.a
      val platformStyle = baseStyle.c
      val platformSpan = if (platformStyle != null) platformStyle.a else null
      val fontSynthesis = spanStyle.e
      val spanFontFamily = spanStyle.f
      val fontFeatures = spanStyle.g
      val letterSpacing = spanStyle.h
      val baselineShift = spanStyle.i
      val geometricTransform = spanStyle.j_2
      val localeList = spanStyle.k
      val spanBackground = spanStyle.l
      val decoration = spanStyle.m
      val shadow = spanStyle.n
      val drawStyle = spanStyle.p
      val gradientSpan = F1.F_2(
        titleBrush, alpha, gradientSize, bold, fontStyle, fontSynthesis, spanFontFamily, fontFeatures,
        letterSpacing, baselineShift, geometricTransform, localeList, spanBackground, decoration, shadow,
        platformSpan, drawStyle
      )
      // Paragraph settings are rebuilt field by field from baseStyle.b. The platform part is taken
      // from platformStyle only when platformStyle is non-null.
      val platformParagraph = if (platformStyle != null) platformStyle.b else null
      val paragraph = F1.w_2(
        textAlign, paragraphStyle.b, paragraphStyle.c, paragraphStyle.d, platformParagraph,
        paragraphStyle.f, paragraphStyle.g, paragraphStyle.h, paragraphStyle.i
      )
      H0.g4_2.b(
        title, null, 0L, titleSize, null, bold, fontFamily, 0L, null, 0L, 0, false, 0, 0,
        F1.N_2(gradientSpan, paragraph, platformStyle), composer, 1772544, 0, 65430
      )

      val value: String = signInState.value
      // An empty signInState value falls back to Y5.m_2.P(8, signInViewModel). A value such as
      // "alice" is used unchanged and shown as "@alice".
      val displayText = if (value.length == 0) {
        Y5.m_2.P(8, signInViewModel)
      } else {
        value
      }
      val handleSize = L3.h_2.b(12)
      val colorScheme = relays
      H0.g4_2.b(
        "@$displayText", null, d1.r_2.c(colorScheme.q, 0.5f, 14), handleSize, null, null, null, 0L, null, 0L,
        2, false, 1, 0, null, composer, 3072, 3120, 120818
      )
      // This balances the b0 for the title column, returning to the header row for the actions.
      composer.p(true)

      // Action buttons row
      val actionsArrangement = n0.k_2.g(smallGap)
      val actionsModifier = androidx.compose.foundation.layout.a_2.p(companion, 0f, 0f, itemGap, 0f, 11)
      val actionsPolicy = n0.h0_2.a(actionsArrangement, centerVertically, composer, 54)
      val actionsHash = composer.P
      val actionsLocals = composer.m()
      val actionsMaterialized = W0.a_2.c(composer, actionsModifier)
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      K0.b_2.B(composer, setPolicy, actionsPolicy)
      K0.b_2.B(composer, setLocals, actionsLocals)
      if (composer.O || composer.L() != actionsHash) {
        A6.a_2.p(actionsHash, composer, actionsHash, setHash)
      }
      K0.b_2.B(composer, setModifier, actionsMaterialized)
      // The handler is built only when composer.L() yields the K0.k_2.a sentinel, and it is then
      // stored with composer.i0. On any other pass, whatever L() returned is cast and used.
      var firstAction = composer.L()
      val empty = K0.k_2.a
      if (firstAction == empty) {
        firstAction = StateAction(10, onSignOut)
        composer.i0(firstAction)
      }
      val buttonSize = 44f
      H0.N2.g(
        firstAction as () -> Unit,
        androidx.compose.foundation.layout.c_2.k(companion, buttonSize),
        false,
        null,
        S0.j.d(33140902, IconContent(colorScheme, 16), composer),
        composer,
        196662,
        28
      )
      val secondButtonModifier = androidx.compose.foundation.layout.c_2.k(companion, buttonSize)
      val secondButtonContent = S0.j.d(1957757853, IconContent(colorScheme, 17), composer)
      // The second button calls onSignIn directly, so no handler is stored for it.
      H0.N2.g(onSignIn, secondButtonModifier, false, null, secondButtonContent, composer, 196656, 28)
      // These three calls close the actions row, the header row and the header box, in that order.
      // The outer column stays open for the search row.
      composer.p(true)
      composer.p(true)
      composer.p(true)

      // Search field row
      val searchPadding = androidx.compose.foundation.layout.a_2.m(
        androidx.compose.foundation.layout.c_2.c(companion, 1f),
        horizontalPadding,
        itemGap
      )
      val appColors = pubkeyHex
      val searchBackground = appColors.inputBackground
      val cornerRadius = 14f
      // The 14f shape from u0.e_2.a is built twice. One copy shapes the inputBackground fill, and
      // the other goes to L3.r3_2.a with width 1f and inputBorder.
      val withBackground = androidx.compose.foundation.a_2.b(searchPadding, searchBackground, u0.e_2.a(cornerRadius))
      val searchShape = u0.e_2.a(cornerRadius)
      // The 12f and 10f padding wraps the bordered modifier, so the icon and text sit inside the
      // border.
      val searchModifier = androidx.compose.foundation.layout.a_2.m(
        L3.r3_2.a(withBackground, 1f, appColors.inputBorder, searchShape),
        12f,
        10f
      )
      val searchPolicy = n0.h0_2.a(n0.k_2.a, centerVertically, composer, 48)
      val searchHash = composer.P
      val searchLocals = composer.m()
      val searchMaterialized = W0.a_2.c(composer, searchModifier)
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      K0.b_2.B(composer, setPolicy, searchPolicy)
      K0.b_2.B(composer, setLocals, searchLocals)
      if (composer.O || composer.L() != searchHash) {
        A6.a_2.p(searchHash, composer, searchHash, setHash)
      }
      K0.b_2.B(composer, setModifier, searchMaterialized)

      // Search icon, built once and cached
      var searchIcon: j1.e_2? = K3.i6_2.a
      if (searchIcon == null) {
        val builder = j1.d_2("Outlined.Search", false)
        val iconFill = d1.M_2(d1.r_2.b)
        val path = H.t0_2(4)
        path.q(15.5f, 14.0f)
        path.n(-0.79f)
        path.p(-0.28f, -0.27f)
        path.i(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
        path.i(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
        path.r(3.0f, 5.91f, 3.0f, 9.5f)
        path.r(5.91f, 16.0f, 9.5f, 16.0f)
        path.j(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
        path.p(0.27f, 0.28f)
        path.w(0.79f)
        path.p(5.0f, 4.99f)
        path.o(20.49f, 19.0f)
        path.p(-4.99f, -5.0f)
        path.g()
        path.q(9.5f, 14.0f)
        path.i(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
        path.r(7.01f, 5.0f, 9.5f, 5.0f)
        path.r(14.0f, 7.01f, 14.0f, 9.5f)
        path.r(11.99f, 14.0f, 9.5f, 14.0f)
        path.g()
        // The path is added with a fill from d1.r_2.b before builder.b() produces the icon.
        j1.d_2.a(builder, path.a, iconFill)
        searchIcon = builder.b()
        K3.i6_2.a = searchIcon
      }
      val iconSize = 18f
      // The icon is drawn at 18f in secondaryText, followed by an itemGap spacer.
      H0.j1_2.a(
        searchIcon, null, androidx.compose.foundation.layout.c_2.k(companion, iconSize), appColors.secondaryText,
        composer, 432, 0
      )
      n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.o(companion, itemGap))

      // A weight of 1f passes the check. A weight of 0 or NaN would reach o0.a_2.a, since !(weight
      // > 0.0) is true for both.
      val weight = 1f
      if (!(weight > 0.0)) {
        o0.a_2.a("invalid weight; must be greater than zero")
      }
      // Inside the search row, this weight gives the field box whatever width is left after the
      // icon, the spacer and, when shown, the clear button.
      val element = LayoutWeightElement(weight, true)
      val fieldBoxPolicy = n0.p_2.d(W0.c_2.a, false)
      val fieldBoxHash = composer.P
      val fieldBoxLocals = composer.m()
      val fieldBoxMaterialized = W0.a_2.c(composer, element)
      composer.b0()
      if (composer.O) {
        composer.l(factory)
      } else {
        composer.l0()
      }
      K0.b_2.B(composer, setPolicy, fieldBoxPolicy)
      K0.b_2.B(composer, setLocals, fieldBoxLocals)
      if (composer.O || composer.L() != fieldBoxHash) {
        A6.a_2.p(fieldBoxHash, composer, fieldBoxHash, setHash)
      }
      K0.b_2.B(composer, setModifier, fieldBoxMaterialized)

      val query = onNavigateSearch
      // Placeholder shown while the query is empty
      if (query.value.length == 0) {
        // Each branch opens a group with its own key through composer.X, and both end at the
        // shared p(false).
        composer.X(1403982442)
        val hint = F3.h_2.b(2131755835, composer)
        val hintSize = L3.h_2.b(14)
        val hintColor: Long
        // When navController is true, the hint uses d1.r_2.d passed through d1.r_2.c with 0.5f.
        // Otherwise it uses appColors.secondaryText.
        if (navController) {
          hintColor = d1.r_2.c(d1.r_2.d, 0.5f, 14)
        } else {
          hintColor = appColors.secondaryText
        }
        H0.g4_2.b(
          hint, null, hintColor, hintSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
          3072, 0, 131058
        )
      } else {
        composer.X(1382668733)
      }
      composer.p(false)

      // The field is emitted after the placeholder, inside the same box.
      val queryText = query.value
      val baseTextStyle = H0.x1_2.c(composer).k
      val fieldSize = L3.h_2.b(14)
      // The field style is the theme style k, recolored with colorScheme.q and sized at 14. The
      // cursor brush uses colorScheme.a.
      val fieldStyle = F1.N_2.a(baseTextStyle, colorScheme.q, fieldSize, null, null, 0L, 0L, null, null, 16777212)
      val cursorBrush = d1.M_2(colorScheme.a)
      val fieldModifier = androidx.compose.foundation.layout.c_2.c(companion, 1f)
      // StateUpdater(8, query) is cached the same way as the button handlers and receives each new
      // string from v0.C_2.b.
      var onQueryChange = composer.L()
      if (onQueryChange == empty) {
        onQueryChange = StateUpdater(8, query)
        composer.i0(onQueryChange)
      }
      v0.C_2.b(
        queryText, onQueryChange as (String) -> Unit, fieldModifier, false, fieldStyle, null, null, true, 0, 0,
        null, null, null, cursorBrush, null, composer, 100663728, 0, 48856
      )
      // This closes the field box. The clear button follows in the search row.
      composer.p(true)

      // Clear button shown while the query is not empty
      if (query.value.length > 0) {
        composer.X(-398746543)
        n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.o(companion, itemGap))
        val clearIcon = K3.N4_2.c()
        val clearLabel = F3.h_2.b(2131755292, composer)
        val clearModifier = androidx.compose.foundation.layout.c_2.k(companion, iconSize)
        var onClear = composer.L()
        if (onClear == empty) {
          // StateAction(11, query) is cached like the other handlers and attached through
          // foundation.a_2.f to the 18f icon.
          onClear = StateAction(11, query)
          composer.i0(onClear)
        }
        H0.j1_2.a(
          clearIcon, clearLabel,
          androidx.compose.foundation.a_2.f(7, onClear as () -> Unit, clearModifier, null, false),
          appColors.iconTint, composer, 0, 0
        )
      } else {
        composer.X(-421060157)
      }
      composer.p(false)
      // These close the search row and then the outer column.
      composer.p(true)
      composer.p(true)
    } else {
      composer.R()
    }
  }
}
