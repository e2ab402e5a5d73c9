/*
 * Simple XML converters for program media type, program grouping style and layout display style,
 * each a parse and format pair handed to NodeValueConverter; enum names match case-insensitively.
 */
package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.Program

// Unknown media types read as null, unknown grouping styles as SEPARATE.
class ProgramMediaTypeConverter : NodeValueConverter<Program.MediaType?>(
    { v -> Program.MediaType.values().firstOrNull { it.name.equals(v, true) } },
    { it?.name.orEmpty() }
)

/**
 * Written back by exact enum name, so a read then a write may change the text's case.
 */
class ProgramGroupingStyleConverter : NodeValueConverter<Program.ProgramGroupingStyle>(
    { v -> Program.ProgramGroupingStyle.values().firstOrNull { it.name.equals(v, true) } ?: Program.ProgramGroupingStyle.SEPARATE },
    { it.name }
)

/**
 * Any trimmed text becomes a DisplayStyle; a style with a null value is written as empty text.
 */
class DisplayStyleConverter : NodeValueConverter<DisplayStyle>(::DisplayStyle, { it.value.orEmpty() })
