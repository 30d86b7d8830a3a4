package com.branoro.luckymoney.model;

/** One red packet, as packed or as asked for. */
public class LMRedEnvelopeInfo extends LMBase<LMData> {
}
