package net.lanteren.alliancestudent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Card content on the dashboard that leads to the student card screen.
internal val dashboardCardContent: @Composable ColumnScope.() -> Unit = { Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) { Icon(imageVector = Icons.Filled.Badge, contentDescription = null, tint = studentGreen) ; Spacer(modifier = Modifier.width(12.dp)) ; Column(modifier = Modifier.weight(1f)) { Text(text = "My Student Card", style = MaterialTheme.typography.titleMedium) ; Text(text = "View your ID and QR code", color = inkNavyMuted, style = MaterialTheme.typography.bodySmall) } } }
