/*
 * Lays out one connection attempt as a row with three parts: a small colored dot, a weighted
 * middle column, and a right-aligned status column. The middle column shows the address details,
 * the shortened peer id with a direction tag, and an optional topic chip. The color passed in
 * drives both the dot and the status text, so the two always match. Address, port and protocol are
 * nullable: port and protocol appear only when present, and a missing address shows a dimmed
 * placeholder.
 */
package app.diagnostics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.p2p.DialAttempt
import app.ui.theme.AppFonts

/**
 * Row describing one connection: status dot, address with port and protocol,
 * shortened peer id with direction, optional topic, and status text.
 */
@Composable
public fun ConnectionCard(
    color: Color,
    connection: DialAttempt,
    address: String?,
    theme: ColorScheme,
    port: String?,
    protocol: String?,
    status: String,
    detail: String,
) {
    Row(
        modifier = Modifier.padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A corner radius of 99 dp on an 8 dp box rounds it into a full circle.
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(color = color, shape = RoundedCornerShape(99.dp)),
        )
        // weight(1f) lets this column take all leftover width, which pushes the status column to
        // the far end.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // Peer summary row
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null address shows the placeholder at 0.5 alpha instead of 0.9, so an
                // unresolved address reads as pending.
                Text(
                    text = address ?: "resolving address…",
                    color = theme.onSurface.copy(alpha = if (address != null) 0.9f else 0.5f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.fontFamily,
                )
                // The port is prefixed with a colon so it reads as a continuation of the address
                // text.
                port?.let {
                    Text(
                        text = ":$it",
                        color = theme.onSurface.copy(alpha = 0.45f),
                        fontSize = 10.sp,
                        fontFamily = AppFonts.fontFamily,
                    )
                }
                // Only the exact, case-sensitive string "QUIC" gets the blue chip; any other
                // protocol gets purple, and the background uses the same color at 15% alpha.
                protocol?.let { proto ->
                    val isQuic = proto == "QUIC"
                    Text(
                        text = proto,
                        modifier = Modifier
                            .background(
                                color = (if (isQuic) Color(0xFF4A9EFF) else Color(0xFFB05CFF)).copy(alpha = 0.15f),
                                shape = RoundedCornerShape(3.dp),
                            )
                            .padding(horizontal = 3.dp),
                        color = if (isQuic) Color(0xFF4A9EFF) else Color(0xFFB05CFF),
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFonts.fontFamily,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The peer id shows its first 16 and last 6 characters around an ellipsis. For an
                // id shorter than 22 characters the two parts overlap; e.g. a 10-character id
                // shows in full, followed by its last 6 characters.
                Text(
                    text = connection.peerID.take(16) + "…" + connection.peerID.takeLast(6),
                    color = theme.onSurface.copy(alpha = 0.55f),
                    fontSize = 10.sp,
                    fontFamily = AppFonts.fontFamily,
                )
                // The direction is always shown as outbound, whatever the connection holds, and
                // uses the same purple as non-QUIC protocol chips.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.CallMade,
                    contentDescription = "outbound",
                    modifier = Modifier.size(10.dp),
                    tint = Color(0xFFB05CFF),
                )
                Text(
                    text = "out",
                    color = Color(0xFFB05CFF),
                    fontSize = 9.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }
            // The topic chip appears only when the attempt carries a non-null topic.
            connection.topic?.let { topic ->
                Text(
                    text = "Topic: $topic",
                    modifier = Modifier
                        .background(color = Color(0xFF4CAF50).copy(alpha = 0.15f), shape = RoundedCornerShape(3.dp))
                        .padding(horizontal = 3.dp),
                    color = Color(0xFF4CAF50),
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.fontFamily,
                )
            }
        }

        // Status column
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            // Status text reuses the dot color so the state reads the same in both places.
            Text(
                text = status,
                color = color,
                fontSize = 10.sp,
                fontFamily = AppFonts.fontFamily,
            )
            // The detail line is kept faint at 40% alpha, below the status.
            Text(
                text = detail,
                color = theme.onSurface.copy(alpha = 0.4f),
                fontSize = 9.sp,
                fontFamily = AppFonts.fontFamily,
            )
        }
    }
}
