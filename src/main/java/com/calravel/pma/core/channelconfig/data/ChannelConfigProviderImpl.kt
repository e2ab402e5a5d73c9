/*
 * Resolves the ChannelConfig for a channel id: first from the per-instance cache, then from a
 * style resource named "channel_<id>", and otherwise from a default built through
 * LegacyResourceLookupWrapper. The result is stored under that id, so later calls for the same id
 * reuse it.
 */
package com.calravel.pma.core.channelconfig.data

import android.annotation.SuppressLint
import android.content.Context

import com.calravel.pma.core.channelconfig.entity.ChannelConfig
import com.calravel.pma.core.channelconfig.gw.ChannelConfigProvider

internal class ChannelConfigProviderImpl(private val context: Context) : ChannelConfigProvider {
    private val cache = mutableMapOf<Int, ChannelConfig>()

    override fun getChannelConfig(id: Int): ChannelConfig {
        val config = cache[id] ?: getChannelConfigOrNull(context, id)
        ?: getDefaultChannelConfig(LegacyResourceLookupWrapper(context, id))
        cache[id] = config
        return config
    }

    private fun getChannelConfigOrNull(ctx: Context, id: Int): ChannelConfig? {
        val styleId = findChannelConfigStyleId(ctx, id)
        return styleId?.let { getChannelConfig(context, it, id) }
    }

    /**
     * getIdentifier gives 0 when, for example, no "channel_7" style exists. That 0 becomes null
     * and sends getChannelConfig to the default.
     */
    @SuppressLint("DiscouragedApi")
    private fun findChannelConfigStyleId(ctx: Context, id: Int): Int? =
        ctx.resources
            .getIdentifier(
                "channel_${id}",
                "style",
                ctx.packageName
            )
            .let { styleId ->
                if (styleId != 0) styleId
                else null
            }
}
