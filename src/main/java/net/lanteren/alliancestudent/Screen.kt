/*
 * The destinations the activity switches between; the bottom bar offers all of them except Login.
 */
package net.lanteren.alliancestudent

enum class Screen { Login, Dashboard, Card, Settings }
