package com.ixtadex.inspect4all.editor.draft.datasource

/**
 * The data source answered with status error, or without a body.
 */
class DataSourceException : Exception()

/**
 * The data source answered with status unauthorized: the user has to sign in to it first.
 */
class UnAuthorizedForDataSourceException : Exception()

/**
 * A search was asked for without a network connection.
 */
class NoNetworkException : Exception()
