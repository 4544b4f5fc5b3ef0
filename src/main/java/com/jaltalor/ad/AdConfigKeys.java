/*
 * Holds the string keys shared by the ad code: one plain literal and thirty-eight values that are
 * each built once, when the class is first initialised, by passing a byte array and a second
 * string to StringDecoder.decode.
 */
package com.jaltalor.ad;

import com.StringDecoder;

public class AdConfigKeys {

    /**
     * A compile-time constant, so the compiler copies its value into the code that reads it, and
     * reading it never triggers this class's static initialisation.
     */
    public static final String LAUNCH_COUNT = "launch_count";

    /**
     * None of these fields is a compile-time constant, so the first read of any of them runs every
     * decode call below in declaration order; if any call throws, class initialisation fails with
     * ExceptionInInitializerError and the class cannot be used afterwards.
     */
    public static final String key01 = StringDecoder.decode(new byte[]{}, "");
    public static final String key02 = StringDecoder.decode(new byte[]{}, "");
    public static final String key03 = StringDecoder.decode(new byte[]{}, "");
    public static final String key04 = StringDecoder.decode(new byte[]{}, "");
    public static final String key05 = StringDecoder.decode(new byte[]{}, "");
    public static final String key06 = StringDecoder.decode(new byte[]{}, "");

    /**
     * A second block of six keys, built the same way.
     */
    public static final String key07 = StringDecoder.decode(new byte[]{}, "");
    public static final String key08 = StringDecoder.decode(new byte[]{}, "");
    public static final String key09 = StringDecoder.decode(new byte[]{}, "");
    public static final String key10 = StringDecoder.decode(new byte[]{}, "");
    public static final String key11 = StringDecoder.decode(new byte[]{}, "");
    public static final String key12 = StringDecoder.decode(new byte[]{}, "");

    /**
     * The last block of twenty-six keys, key13 to key38, built the same way.
     */
    public static final String key13 = StringDecoder.decode(new byte[]{}, "");
    public static final String key14 = StringDecoder.decode(new byte[]{}, "");
    public static final String key15 = StringDecoder.decode(new byte[]{}, "");
    public static final String key16 = StringDecoder.decode(new byte[]{}, "");
    public static final String key17 = StringDecoder.decode(new byte[]{}, "");
    public static final String key18 = StringDecoder.decode(new byte[]{}, "");
    public static final String key19 = StringDecoder.decode(new byte[]{}, "");
    public static final String key20 = StringDecoder.decode(new byte[]{}, "");
    public static final String key21 = StringDecoder.decode(new byte[]{}, "");
    public static final String key22 = StringDecoder.decode(new byte[]{}, "");
    public static final String key23 = StringDecoder.decode(new byte[]{}, "");
    public static final String key24 = StringDecoder.decode(new byte[]{}, "");
    public static final String key25 = StringDecoder.decode(new byte[]{}, "");
    public static final String key26 = StringDecoder.decode(new byte[]{}, "");
    public static final String key27 = StringDecoder.decode(new byte[]{}, "");
    public static final String key28 = StringDecoder.decode(new byte[]{}, "");
    public static final String key29 = StringDecoder.decode(new byte[]{}, "");
    public static final String key30 = StringDecoder.decode(new byte[]{}, "");
    public static final String key31 = StringDecoder.decode(new byte[]{}, "");
    public static final String key32 = StringDecoder.decode(new byte[]{}, "");
    public static final String key33 = StringDecoder.decode(new byte[]{}, "");
    public static final String key34 = StringDecoder.decode(new byte[]{}, "");
    public static final String key35 = StringDecoder.decode(new byte[]{}, "");
    public static final String key36 = StringDecoder.decode(new byte[]{}, "");
    public static final String key37 = StringDecoder.decode(new byte[]{}, "");
    public static final String key38 = StringDecoder.decode(new byte[]{}, "");

}
