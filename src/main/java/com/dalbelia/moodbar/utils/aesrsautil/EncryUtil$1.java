package com.dalbelia.moodbar.utils.aesrsautil;

import com.alibaba.fastjson.TypeReference;

import java.util.TreeMap;

/**
 * Captures the generic type TreeMap<String, String> so fastjson can deserialize into it.
 */
class EncryUtil$1 extends TypeReference<TreeMap<String, String>> {}
