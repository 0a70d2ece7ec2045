package app.entrypoint

import app.tordelor.api.ApiResult

/** The general API's answer: the hashes that tell which cached API answers are out of date. */
interface GeneralApiResponse : ApiResult
