package com.obnetra;

/** The zakat calculator as More and ThemePage open it before any result is kept: the Zakat screen. */
public class ZakatCalculations extends Zakat {
}
