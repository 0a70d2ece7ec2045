package ca

typealias ThemeColorOption = color.ThemeColorOption
